/*
 * Shows a bottom share bar that slides up on open and slides back down before the screen closes,
 * whether from the close icon or the Back key. The two WeChat buttons send a fixed web-page link
 * with a title, description and bundled logo thumbnail, as a chat message or a Moments post,
 * through the API object fetched in onCreate. The Weibo button hands off to WeiBoBackActivity by
 * first setting its static mModel and isShare fields, and each share tap also logs an analytics
 * event.
 */
package com.mibelix.mengqiu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.mibelix.mengqiu.wxapi.WXInstance;

import java.io.IOException;
import java.io.InputStream;

public class SettingShareActivity extends Activity implements View.OnClickListener {

	private LinearLayout shareBar;// 分享条
	private Button btnWeChat;// 分享-微信
	private Button btnFriend;// 分享-微信朋友圈
	private Button btnWeibo;// 分享-微博
	private ImageView imgClose;// 关闭
	private IWXAPI wxapi;//微信分享对象
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_setting_share);
		// Fetched before initEvent installs the click listeners, because WeChatShare calls sendReq
		// on it.
		wxapi = WXInstance.getInstance(this);
		initView();
		initEvent();
	}

	private void initEvent() {
		btnWeChat.setOnClickListener(this);
		btnFriend.setOnClickListener(this);
		btnWeibo.setOnClickListener(this);
		imgClose.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void initView() {
		shareBar = (LinearLayout) findViewById(R.id.id_ly_share_bar);
		imgClose = (ImageView) findViewById(R.id.id_img_setting_close);
		btnWeChat = (Button) findViewById(R.id.id_btn_setting_wechat);
		btnFriend = (Button) findViewById(R.id.id_btn_setting_friend);
		btnWeibo = (Button) findViewById(R.id.id_btn_setting_weibo);

		// measure(0, 0) passes UNSPECIFIED specs, which gives the bar's natural height before
		// layout. The bar then starts that many pixels below its resting place, so a 200 px bar
		// animates translationY from 200 to 0 over 500 ms.
		shareBar.measure(0, 0);
		ObjectAnimator inAni = ObjectAnimator.ofFloat(shareBar, "translationY",
				new float[] { shareBar.getMeasuredHeight(), 0 });
		AnimatorSet aniSet = new AnimatorSet();
		aniSet.playTogether(inAni);
		aniSet.setDuration(500);
		aniSet.start();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back slides the bar down from 0 to its measured height and finishes only after that
		// animation ends. The method returns false for every key code, so the key is reported as
		// not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ObjectAnimator inAni = ObjectAnimator.ofFloat(shareBar,
					"translationY", new float[] { 0, shareBar.getMeasuredHeight() });
			AnimatorSet aniSet = new AnimatorSet();
			aniSet.playTogether(inAni);
			aniSet.setDuration(500);
			aniSet.start();

			// The listener is added after start(), and the end callback still arrives because the
			// 500 ms run is not over yet. Finishing there keeps the slide-out visible before the
			// close transition plays.
			aniSet.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					SettingShareActivity.this.finish();
					SettingShareActivity.this.overridePendingTransition(
							R.anim.dialog_colse_in, R.anim.dialog_colse_out);
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
		}
		return false;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	/**微信分享
	 * @param model 分享模式 0:好友  1：朋友圈
	 */
	private void WeChatShare(int model){
		
		// Shares a link, not the user's photo. The URL, title and description are fixed, so both
		// WeChat targets receive the same message.
		WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://app.share-demo.example/?act=share";//主页地址
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "萌球";//标题
        msg.description = "宠物相机";//描述
		// The thumbnail is decoded from the logo drawable's raw stream. The stream is closed once
		// the bitmap exists, and a failure to close is only printed.
		InputStream inputStream = this.getResources().openRawResource(R.drawable.img_logo_share);
		BitmapDrawable btmap=new BitmapDrawable(inputStream);
		Bitmap thumb = btmap.getBitmap();
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();  
	    req.transaction = String.valueOf(System.currentTimeMillis());
	    req.message = msg;
	    // 0 sends to a chat with a contact, and any other value, such as 1 or 2, posts to Moments.
	    req.scene = model==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
	    wxapi.sendReq(req);
	    
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_img_setting_close:
			// This is the same slide-down-then-finish sequence as the Back key in onKeyDown, so a
			// change to one should be mirrored in the other.
			ObjectAnimator inAni = ObjectAnimator.ofFloat(shareBar,
					"translationY", new float[] { 0, shareBar.getMeasuredHeight() });
			AnimatorSet aniSet = new AnimatorSet();
			aniSet.playTogether(inAni);
			aniSet.setDuration(500);
			aniSet.start();

			aniSet.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					SettingShareActivity.this.finish();
					SettingShareActivity.this.overridePendingTransition(
							R.anim.dialog_colse_in, R.anim.dialog_colse_out);
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
			break;
			
		case R.id.id_btn_setting_wechat:  //微信分享
			WeChatShare(0);
			MobclickAgent.onEvent(this, "shareweixin");
			break;
		case R.id.id_btn_setting_friend: //微信朋友圈
			WeChatShare(1);
			MobclickAgent.onEvent(this, "shareweixinfriend");
			break;
		case R.id.id_btn_setting_weibo:   //微博
			// Both statics must be set before startActivity because WeiBoBackActivity reads them
			// in onCreate. mModel 1 selects the promotional text-and-image share and makes that
			// screen reopen this one when it is destroyed.
			WeiBoBackActivity.mModel = 1;
			WeiBoBackActivity.isShare = true;
			startActivity(new Intent(SettingShareActivity.this,WeiBoBackActivity.class));
			MobclickAgent.onEvent(this, "shareweibo");
			break;

	
		}

	}

}
