/*
 * Lets the user share the finished photo, whose file path is read from Tools.curpath, to a WeChat
 * chat, WeChat Moments or Weibo, and also offers back, home and next-photo actions. onCreate plays
 * staggered entry animations through a main-thread Handler. WeChat shares send the image file by
 * path with a 120×120 thumbnail. The Weibo share is delegated to WeiBoBackActivity through its
 * static mModel and isShare fields, where mModel 0 means a photo share.
 */
package com.mibelix.mengqiu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.mibelix.mengqiu.wxapi.WXInstance;
import com.mibelix.tools.AnimTools;
import com.mibelix.tools.BitmapHelp;
import com.mibelix.tools.LogUtils;
import com.mibelix.tools.Tools;

import java.io.File;

/**
 * 照片完成拍摄和选择界面 - 点击下一步分享到微信
 */
public class ShareActivity extends Activity implements View.OnClickListener,IWeiboHandler.Response{

	private IWXAPI iwxapi;// 微信分享接口对象
	private ImageView mImgBack, mImgweibo, mImgweichat, mImghome, mImgfriend,
			mImgnext;
	private LinearLayout mFinishShow3;
	private ImageView mFinishShow1;
	private View mFinishShow2;
	private Animation animation;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, or the platform throws, so this
		// order has to be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		initView();
		initEvent();
		// The first two pieces animate at once. The Runnable below starts mFinishShow3 after 300
		// ms and nests a second 300 ms delay, so the next-photo button appears about 600 ms after
		// onCreate.
		AnimTools.animShare1(mFinishShow1, 500);
		AnimTools.animShare1(mFinishShow2, 500);
		
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				AnimTools.animShare1(mFinishShow3, 500);
				mFinishShow3.setVisibility(View.VISIBLE);
				
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						AnimTools.animShare1(mImgnext, 500);
						mImgnext.setVisibility(View.VISIBLE);
					}
				}, 300);
				
			}
		}, 300);
		
	}

	/**
	 * Creates a WeChat API object for the fixed app id and registers it off the main thread,
	 * storing it in iwxapi. wechatImgShare reassigns iwxapi to the shared instance on every call.
	 */
	class MyAnysc extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			LogUtils.myLog("======================================");
			iwxapi = WXAPIFactory.createWXAPI(ShareActivity.this,
					"YOUR_WX_APP_ID", true);
			iwxapi.registerApp("YOUR_WX_APP_ID");
			return null;
		}
	}

	/**
	 * Initialized with the field, before onCreate runs on the main thread, so the delayed
	 * Runnables posted in onCreate execute on the main thread and can touch views.
	 */
	Handler mHandler = new Handler();
	
	private void initEvent() {
		mImgBack.setOnClickListener(this);
		mImgfriend.setOnClickListener(this);
		mImghome.setOnClickListener(this);
		mImgnext.setOnClickListener(this);
		mImgweibo.setOnClickListener(this);
		mImgweichat.setOnClickListener(this);

	}

	private void initView() {
		mFinishShow1 = (ImageView) findViewById(R.id.id_ly_finish_show_l1_1);
		mFinishShow2 = findViewById(R.id.id_ly_finish_show_l1_2);
		mFinishShow3 = (LinearLayout) findViewById(R.id.id_ly_finish_show_l2);
		
		mImgBack = (ImageView) findViewById(R.id.id_img_share_back);
		mImgfriend = (ImageView) findViewById(R.id.id_img_share_friend);
		mImghome = (ImageView) findViewById(R.id.id_img_share_home);
		mImgnext = (ImageView) findViewById(R.id.id_img_share_nextpic);
		mImgweibo = (ImageView) findViewById(R.id.id_img_share_weibo);
		mImgweichat = (ImageView) findViewById(R.id.id_img_share_weichat);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 微信-图片分享
	 * 
	 * @param flag 0:好友  1：朋友圈
	 */
	public void wechatImgShare(int flag) {
		iwxapi = WXInstance.getInstance(this);
		String path = Tools.curpath;
		Log.e("path", "path:" + path);
		File file = new File(path);
		// A missing file ends the share with a toast that shows the path, and no request is sent.
		if (!file.exists()) {
			String tip = "文件不存在";
			Toast.makeText(this, tip + " path = " + path, Toast.LENGTH_LONG)
					.show();
			return;
		}
		WXImageObject imgobj = new WXImageObject();
		imgobj.setImagePath(path);

		WXMediaMessage mediamsg = new WXMediaMessage();
		mediamsg.mediaObject = imgobj;

		// 设置缩略图
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// The decoded photo is scaled to exactly 120×120 without filtering and without keeping the
		// aspect ratio, so a 1200×800 photo becomes a 120×120 square.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
		mediamsg.thumbData = BitmapHelp.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = mediamsg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		iwxapi.sendReq(req);
	}

	/**
	 * Appends the current millisecond count to the type, so type "img" at 1234 ms gives "img1234".
	 * A null type yields only the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_img_share_back:
			finish();
			overridePendingTransition(R.anim.dialog_colse_in,
					R.anim.dialog_colse_out);
			break;
		case R.id.id_img_share_home:
			// Home opens MainActivity but leaves this screen in the back stack.
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.id_img_share_weichat:
			MobclickAgent.onEvent(this, "shareweixin");
			wechatImgShare(0);
			break;
		case R.id.id_img_share_friend:
			MobclickAgent.onEvent(this, "shareweixinfriend");
			wechatImgShare(1);
			break;
		case R.id.id_img_share_weibo:
			MobclickAgent.onEvent(this, "shareweibo");
			// mModel 0 makes WeiBoBackActivity share the current photo and reopen ShareActivity
			// when it is destroyed. Both statics must be set before startActivity.
			WeiBoBackActivity.mModel = 0;
			WeiBoBackActivity.isShare = true;
			startActivity(new Intent(ShareActivity.this,WeiBoBackActivity.class));
			break;
		case R.id.id_img_share_nextpic:
			MobclickAgent.onEvent(this, "again");
			// Unlike home, the next-photo action also finishes this screen after starting
			// MyPhotoContextActivity.
			startActivity(new Intent(this, MyPhotoContextActivity.class));
			finish();
		
			break;

		}

	}
	
	/** 回调结果 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 each show a toast for success, cancel or failure, and any other code is
		// ignored.
		switch (baseResp.errCode) {
		case 0:// 成功
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:// 取消
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;
		case 2:// 失败
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		}
	}

}
