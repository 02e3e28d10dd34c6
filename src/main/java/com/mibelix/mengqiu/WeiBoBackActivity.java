/*
 * Runs a Weibo share with no visible content of its own. It is driven by two static fields that
 * the caller sets before starting it: mModel picks the message and isShare requests one send.
 * onCreate builds and registers the Weibo API, sends the message when isShare is set, and clears
 * the flag. The Weibo client's reply comes back through onNewIntent and reaches onResponse, which
 * finishes the screen for codes 0 to 2. onDestroy then reopens ShareActivity or
 * SettingShareActivity according to mModel.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.umeng.analytics.MobclickAgent;
import com.mibelix.tools.Tools;

/**
 * 空界面，专门在这个界面进行微博分享操作
 */
public class WeiBoBackActivity extends Activity implements
		IWeiboHandler.Response {

	public static int mModel=0;//0:照片分享  1：设置界面分享
	public static boolean isShare = false;//启动此页面的标记
	private IWeiboShareAPI mWeiboShareAPI;// 微博分享的入口类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("mModel", "mModel"+mModel);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wei_bo_back);

		// 创建微博 SDK 接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// 注册第三方应用到微博客户端中
		mWeiboShareAPI.registerApp();
		
		if (isShare) {

			WeiBoShare(mModel);// 微博分享
			// Inside this branch the expression always yields false. The flag is therefore
			// cleared, and a recreated instance, for example after rotation, does not send the
			// share a second time.
			isShare = isShare ? false : true;
		}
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
	
	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 */
	private void sendMultiMessage(boolean isImg, boolean isText) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// If both flags were true, the image branch would overwrite these objects. WeiBoShare
		// always passes exactly one true, and with neither true the message goes out empty.
		if (isText) {
			weiboMessage.textObject = getAllMessage();
			weiboMessage.imageObject = getAllImageObj();
		}
		if (isImg) {
			weiboMessage.textObject = getAllMessage2();
			weiboMessage.imageObject = getImageObj();
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(WeiBoBackActivity.this, request);
	}

	/**
	 * 微博分享
	 * 
	 * @param model
	 *            0:照片分享 1：设置界面分享
	 */
	private void WeiBoShare(int model) {

		// Model 0 sends the user's photo with the short link text, model 1 sends the promotional
		// text with the bundled image, and any other value sends nothing.
		if (model == 0) {
			sendMultiMessage(true, false);
		} else if (model == 1) {
			sendMultiMessage(false, true);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", "onDestroy");
		// Reopens whichever screen started the share, chosen by the static mModel, unless this
		// screen is only recreated for a configuration change.
		if (isChangingConfigurations()) {
			return;
		}
		if (mModel == 0) {
			startActivity(new Intent(WeiBoBackActivity.this, ShareActivity.class));
		} else {
			startActivity(new Intent(WeiBoBackActivity.this, SettingShareActivity.class));
		}

	}

	/**
	 * Along with the full photo decoded from Tools.curpath, this attaches the logo as a thumbnail,
	 * plus a link and a title.
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		String path = Tools.curpath;
		imageObject.setThumbImage(BitmapFactory.decodeResource(getResources(),
				R.drawable.img_logo_share));
		imageObject.actionUrl = "http://app.share-demo.example/?act=share";
		imageObject.title = "||ヾ(o◕∀◕)ﾉ#宠物台词贴纸# >> ";
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	public TextObject getAllMessage2() {
		TextObject textObjece = new TextObject();
		textObjece.text = "o(*≧▽≦)ツhttp://app.share-demo.example/?act=share<<#宠物台词贴纸#";
		return textObjece;
	}

	public TextObject getAllMessage() {
		TextObject textObjece = new TextObject();
		textObjece.text = "#宠物台词贴纸#一键为宠物配台词，专注于让建国后的宠物成精http://app.share-demo.example/?act=share";
		return textObjece;
	}

	private ImageObject getAllImageObj() {
		ImageObject imageObject = new ImageObject();
		Bitmap weiboBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_weiboshare);
		imageObject.setImageObject(weiboBitmap);
		return imageObject;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Relies on mWeiboShareAPI having been created in onCreate. The reply intent is delivered
		// to this existing instance rather than to a new one.
		super.onNewIntent(intent);

		// 接收微博客户端返回的分享结果，回调
		// {@link IWeiboHandler.Response#onResponse(BaseResponse)}
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {

		Log.e("微博分享", "微博分享");
		// Each of the three known codes finishes the screen after its toast, which runs onDestroy
		// and returns to the calling screen. An unknown code leaves this screen open.
		switch (baseResp.errCode) {
		case 0:// 成功
			Toast.makeText(WeiBoBackActivity.this, "分享成功", Toast.LENGTH_LONG).show();
			finish();
			overridePendingTransition(R.anim.dialog_colse_in,
					R.anim.dialog_colse_out);

			break;
		case 1:// 取消
			Toast.makeText(WeiBoBackActivity.this, "取消分享", Toast.LENGTH_LONG).show();
			finish();
			overridePendingTransition(R.anim.dialog_colse_in,
					R.anim.dialog_colse_out);

			break;
		case 2:// 失败
			Toast.makeText(WeiBoBackActivity.this, "分享失败", Toast.LENGTH_LONG).show();
			finish();
			overridePendingTransition(R.anim.dialog_colse_in,
					R.anim.dialog_colse_out);

			break;
		}
	}
}
