/*
 * Preview dialog for one sticker, which arrives as a serializable StickerInfo under the extra
 * "class". On open, a background thread downloads the preview image while a circular progress ring
 * animates. mHanler then, on the main thread, hides the ring and shows the image as a rounded
 * bitmap. Confirming downloads the full-size image on another thread. The handler then stores
 * those bytes on the StickerInfo, inserts the record through DBManager, broadcasts "com.choice"
 * with the bytes and sticker id, and closes. Cancel closes without saving.
 */
package com.mibelix.mengqiu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.belvavia.sqlive.DBManager;
import com.mibelix.models.StickerInfo;
import com.mibelix.tools.BitmapHelp;
import com.mibelix.view.CircularProgressDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class PasterDialogActivity extends Activity implements View.OnClickListener {
	
	private Button mBtnCanlce;
	private Button mBtnOk;
	private ImageView mImgShow;
	/**
	 * pictures holds the full-size bytes and p_pictures the preview bytes; each is written on a
	 * worker thread and read by the handler after its message arrives.
	 */
	private byte[] pictures;
	private StickerInfo stickerInfo;
	String tickerId;
	private ImageView mProgress;
	private CircularProgressDrawable drawable;
	public static final int DOWN_IMG_SUCCESS = 1;
	public final int GET_P_PICTURE_SUCCESS = 2;
	private byte[] p_pictures;
	
	/**
	 * Created on the main thread, so handleMessage runs on the UI thread and can update views.
	 */
	Handler mHanler = new Handler(){
		private Bitmap bitmap;
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_IMG_SUCCESS:
				// The bytes are attached before insert so the stored record carries them, and
				// tickerId is set before sendBroad reads it.
				stickerInfo.setSticker_p_data(pictures);
				tickerId = stickerInfo.getSticker_id();
				Log.e("tickerId:"+tickerId, "tickerId:"+tickerId);
				DBManager.getInstance(PasterDialogActivity.this).insert(stickerInfo);
				sendBroad();
				finish();
				overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bow);
				break;
			case GET_P_PICTURE_SUCCESS:
				mProgress.setVisibility(View.GONE);
				bitmap = BitmapHelp.Byte2Bitmap(p_pictures);
				mImgShow.setImageBitmap(BitmapHelp.GetRoundedCornerBitmap(bitmap));
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_paster_dialog);
		
		Intent intent = getIntent();
		// Must be non-null, since both download threads read URLs from it.
		stickerInfo =  (StickerInfo) intent.getSerializableExtra("class");
		
		// The message this thread posts is handled on the main thread only after onCreate returns,
		// by which point initView has assigned the views the handler updates.
		new Thread(){
			public void run() {
				try {
					readInputStringP(stickerInfo.getSticker_preview());
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
		initView();
		initEvent();
	}
	
	private void initEvent() {
		mBtnCanlce.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计时长初始化
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void sendBroad() {
		Intent intent = new  Intent();
		intent.setAction("com.choice");
		// Sends the full-size image bytes under "imgpath" along with the sticker id;
		// PasterDataBaseActivity registers a receiver for this action.
		intent.putExtra("imgpath", pictures);
		intent.putExtra("tickerId", tickerId);
		sendBroadcast(intent);
	}
	
	@SuppressLint("NewApi") private void initView() {
		mBtnCanlce = (Button) findViewById(R.id.id_dialog_cancle);
		mBtnOk = (Button) findViewById(R.id.id_dialog_ok);
		mImgShow = (ImageView) findViewById(R.id.id_img_dialog_show);
		mProgress = (ImageView) findViewById(R.id.progressBar1);
        drawable = new CircularProgressDrawable.Builder()
                .setRingWidth(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size))
                .setOutlineColor(getResources().getColor( android.R.color.darker_gray))
                .setRingColor(getResources().getColor(R.color.hui))
                .setCenterColor(getResources().getColor(android.R.color.holo_blue_dark))
                .create();

        mProgress.setImageDrawable(drawable);
        Animator set = prepareStyle1Animation();
        set.start();
	}
	@SuppressLint("NewApi") private Animator prepareStyle1Animation() {
		// Progress runs from 0 to 80000 over 15 s and the inner circle grows from 0 to 0.75 over
		// 10 s. The two play together, so at 10 s the circle's end listener stops the progress
		// animation early, turns off indeterminate mode and resets progress to 0.
		final Animator indeterminateAnimation = ObjectAnimator.ofFloat(drawable, "progress", 0f, 80000f);
        indeterminateAnimation.setDuration((long) 15e3);

        final Animator innerCircleAnimation = ObjectAnimator.ofFloat(drawable, "circleScale", 0f, 0.75f);
        innerCircleAnimation.setDuration((long) 10e3);
        innerCircleAnimation.addListener(new  AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                drawable.setIndeterminate(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            	indeterminateAnimation.end();
            	drawable.setIndeterminate(false);
            	drawable.setProgress(0);
            }
        });
        final Animator animation = new AnimatorSet();
        ((AnimatorSet)animation).playTogether(innerCircleAnimation, indeterminateAnimation);
        return animation;
	}

	public byte[] readInputStringP(final String pathP) throws IOException {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		// try-with-resources closes the URL stream. A MalformedURLException is printed and the
		// method goes on with whatever was read, which may be nothing. Any other IOException
		// propagates to the calling thread, so no message is sent.
		try (InputStream is = new URL(pathP).openStream()) {
			// Reads in chunks of up to 2048 bytes; a 5000-byte image could arrive as 2048, 2048
			// and 904.
			byte data[] = new byte[2048];
			int len = 0;
			while ((len = is.read(data)) != -1) {
				outstream.write(data, 0, len);
			}
			// Closing a ByteArrayOutputStream has no effect, so toByteArray below still works.
			outstream.close();// 关闭字节流
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		p_pictures = outstream.toByteArray();
		mHanler.sendEmptyMessage(GET_P_PICTURE_SUCCESS);
		// Returns a second copy of the bytes; the caller in onCreate ignores it.
		return outstream.toByteArray();
	}

	/**
	 * Same download loop as readInputStringP, but it fills pictures and posts DOWN_IMG_SUCCESS.
	 */
	public void readInputString(final String path) throws IOException {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		try (InputStream is = new URL(path).openStream()) {
			byte data[] = new byte[2048];
			int len = 0;
			while ((len = is.read(data)) != -1) {
				outstream.write(data, 0, len);
			}
			outstream.close();// 关闭字节流
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		pictures = outstream.toByteArray();
		mHanler.sendEmptyMessage(DOWN_IMG_SUCCESS);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_dialog_ok:
			MobclickAgent.onEvent(this, "usepaster");
			new Thread(){
				public void run() {
					try {
						readInputString(stickerInfo.getSticker_big());
					} catch (IOException e) {
						e.printStackTrace();
					}
				};
			}.start();
			// Disabled as soon as the download starts, so a second tap cannot start another
			// download and a duplicate insert.
			mBtnOk.setEnabled(false);
			break;
		case R.id.id_dialog_cancle:
			finish();
			// Cancel uses the dialog's own exit animations instead of the slide-down used after a
			// successful save.
			overridePendingTransition(R.anim.dialog_activity_out, R.anim.dialog_activity_in);
			break;
		default:
			break;
		}

	}

}
