/*
 * Runs a photo-editing screen for the image at the "imgpath" extra. It shows a copy fitted to the
 * layout, offers a strip of filter previews built from a small copy, and lets the user overlay
 * stickers and open the crop and sticker-picker screens. Receivers for three actions are
 * registered in onCreate and unregistered in onDestroy. The boolean getResult callback loads the
 * image and builds the strip, getImgByteData adds stickers, and getDealSaveState opens the share
 * screen. The static mShouBitmap is the full working image that filters start from; onStop and
 * onRestart compare its reference to notice when another screen replaced it.
 */
package com.mibelix.mengqiu;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalmezo.filter.use.FilterHelp;
import com.dalmezo.network.NetWorkTools;
import com.mibelix.broadcase.CameraBroadCase;
import com.mibelix.broadcase.DealSaveBroad;
import com.mibelix.broadcase.PasterChoiceBroadCase;
import com.mibelix.mengqiu.protocol.useCountIncrementProtocol;
import com.mibelix.network.MyNetWork;
import com.mibelix.tools.BitmapHelp;
import com.mibelix.tools.LogUtils;
import com.mibelix.tools.SDTools;
import com.mibelix.tools.SPTools;
import com.mibelix.tools.Tools;
import com.mibelix.view.HSuperImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 美化编辑
 */
public class DealWActivity extends Activity implements View.OnClickListener,
		HSuperImageView.onDeleteListener, PasterChoiceBroadCase.onPasterChooseResultListener,
		useCountIncrementProtocol.onUseCountIncrementListener, CameraBroadCase.onBroadCaseResultListener,
		DealSaveBroad.onDealSaveListener {
	private RelativeLayout mDealTopBar;
	private HorizontalScrollView filterScrollView;
	private View mDealWithTabBar;
	/**
	 * Full-size working image. It is public static so another screen can swap it, and it is
	 * recycled and nulled in onDestroy, so no holder of the old reference may draw it afterwards.
	 */
	public static Bitmap mShouBitmap = null;
	private RelativeLayout mDealLyout;

	// 图片加载等待的视图
	private TextView mTV_load;

	/**
	 * Size of mDealLyout, copied in onWindowFocusChanged; both stay 0 until the window first gets
	 * focus.
	 */
	private int width;
	private int height;
	private RelativeLayout mBowLayout;

	private ImageView mImg_show;
	private View mVTieZhi;

	public static final int SYS_CAMERA_SUCCESS = 10;
	private String mImgPath;
	private CameraBroadCase mCameraReceiver;
	private View mVLvjing;
	private View mVCrop;

	private ImageView mImgBack;
	View lyDealOk;
	private boolean isphoto;

	/**
	 * 滤镜预览项的父布局
	 */
	private LinearLayout parentLy;

	/**
	 * 小图
	 */
	private Bitmap smallBitmap;

	ImageView mImgOk;

	private TextView mTvOk;
	/**
	 * 滤镜效果标示
	 */
	boolean isFilterOpen;

	private DealSaveBroad mDealRegister;

	public static boolean isComeCrop=false;
	/**
	 * 贴纸集合：key 为贴纸视图ID，value 为贴纸视图
	 */
	HashMap<Integer, HSuperImageView> mPasterViewMap = new HashMap<Integer, HSuperImageView>();
	/**
	 * Requests no title and full screen before setContentView, as Android requires for
	 * requestWindowFeature, then looks up the views and wires their clicks.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCamerregisterBroadCase();
		mImgPath = getIntent().getStringExtra("imgpath");
		registChoiceBroadCase();

		registDealSaveBroadCase();

		/*
		 * 定义activity显示样式为没有标题没有状态栏
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_deal_w);
		initView();
		initEvent();
	}

	/**
	 * Listens for "com.dealsave" and routes it to getDealSaveState; the matching unregister runs
	 * in onDestroy.
	 */
	public void registDealSaveBroadCase() {
		mDealRegister = new DealSaveBroad().setOnDealSaveListener(this);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.dealsave");
		registerReceiver(mDealRegister, mIntentFilter);
	}

	public void unRegistDealSaveBroadCase() {
		unregisterReceiver(mDealRegister);
	}
	/**
	 * Runs after layout, so the sizes read here are real; until this has run, setImageShow returns
	 * without loading.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.width = mDealLyout.getWidth();
		this.height = mDealLyout.getHeight();
	}

	/**
	 * The use-count report's outcome is ignored, whether it fails or succeeds.
	 */
	@Override
	public void getuseCountDataError(String errorMsg) {

	}

	@Override
	public void getuseCountDataSuccess(String successMsg) {

	}

	/**
	 * Listens for "com.camera1"; its result arrives through the boolean getResult.
	 */
	private void onCamerregisterBroadCase() {
		mCameraReceiver = new CameraBroadCase();
		mCameraReceiver.setOnBroadCaseReusltListener(this);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.camera1");
		registerReceiver(mCameraReceiver, mIntentFilter);
	}

	private void unCamerreRegisterBroadCase() {
		unregisterReceiver(mCameraReceiver);
	}

	/**
	 * Ignores the flag. initFilterAdapter runs after setImageShow because the thumbnails are made
	 * from smallBitmap.
	 */
	@Override
	public void getResult(boolean result) {
		// 设置显示图片
		setImageShow();
		initFilterAdapter();
	}
	/**
	 * Reads the file twice: comp with 1080 then getBitmap fits it to the layout size for display,
	 * and comp with 150 gives the thumbnail source. The loading text is hidden once the image is
	 * set.
	 */
	public void setImageShow() {
		if (width == 0 && height == 0) {
			return;
		}
		mShouBitmap = BitmapHelp.getBitmap(
				BitmapHelp.comp(mImgPath, 1080), width, height);
		// ----------------------------获得小图
		smallBitmap = BitmapHelp.getContentBitmap(BitmapHelp.comp(mImgPath,
				150));
		mImg_show.setImageBitmap(mShouBitmap);
		mTV_load.setVisibility(View.GONE);

	}

	/**
	 * Only a successful save opens ShareActivity; a failed one leaves the screen as it is.
	 */
	@Override
	public void getDealSaveState(boolean result) {
		if (result) {

			startActivity(new Intent(this, ShareActivity.class));
		}
	}

	/**
	 * 高亮选中的滤镜项，其余恢复默认样式，并滚动滤镜栏
	 */
	public void postAllChange(int index) {

		// Visits every item; the chosen one is highlighted and scrolled to. For index below 4 the
		// target is left minus one and a half widths (width 200, left 600 gives 300); otherwise it
		// is left plus one and a half widths (left 1000 gives 1300). HorizontalScrollView clamps
		// the target to its scroll range.
		Iterator<Map.Entry<Integer, ViewHandler>> iterator = viewList.entrySet().iterator();
		
		while (iterator.hasNext()) {
			Map.Entry<Integer, ViewHandler> next = iterator.next();
			ViewHandler value = next.getValue();
			if (next.getKey() == index) {
				value.showTextBg.setBackgroundResource(R.drawable.img_filter_name_bg);
				value.showText.setTextColor(getResources().getColor(R.color.text_color_lvjing_item_select));
				int width=value.main.getWidth();
				int left=value.main.getLeft();
				Log.e("width:"+width, "left:"+left);
				if(index<4){
					filterScrollView.smoothScrollTo(left-width-width/2, 0);
				}else{
					filterScrollView.smoothScrollTo(left+width+width/2, 0);
				}
			} else {
				value.showTextBg.setBackgroundResource(R.drawable.img_filter_name_bg_default);
				value.showText.setTextColor(getResources().getColor(R.color.text_color_lvjing_item_default));
			}
		}
	}

	/**
	 * Filter index to that item's views; filled by initFilterAdapter and read by postAllChange.
	 */
	HashMap<Integer, ViewHandler> viewList = new HashMap<Integer, DealWActivity.ViewHandler>();

	/**
	 * Inflates one item per filter into id_ly_showwall. Each thumbnail is filter i applied to
	 * smallBitmap, and item 0 starts highlighted. A click sends the item's tag, its index, to
	 * mHandler as the message's what.
	 */
	private void initFilterAdapter() {
		parentLy = (LinearLayout) findViewById(R.id.id_ly_showwall);
		for (int i = 0; i < FilterHelp.FILTER_COUNT; i++) {
			ViewHandler vHandler=new ViewHandler();
			final View inflate = getLayoutInflater().inflate(R.layout.item_ly_lvjing, null);
			vHandler.main = inflate;
			vHandler.showimg = (ImageView) inflate.findViewById(R.id.id_item_ly_lvjing_showimg);
			vHandler.showTextBg =  inflate.findViewById(R.id.id_item_ly_lvjing_bowbar);
			vHandler.showText = (TextView) inflate.findViewById(R.id.id_item_ly_lvjing_text);
			vHandler.ischick = false;
			vHandler.showimg.setImageBitmap(FilterHelp.createFilter(this, smallBitmap, i));
			vHandler.showText.setText(""+FilterHelp.FilterName[i]);
			if (i == 0) {
				vHandler.showText.setTextColor(getResources().getColor(R.color.text_color_lvjing_item_select));
				vHandler.showTextBg.setBackgroundResource(R.drawable.img_filter_name_bg);
			}else {
				vHandler.showTextBg.setBackgroundResource(R.drawable.img_filter_name_bg_default);
				vHandler.showText.setTextColor(getResources().getColor(R.color.text_color_lvjing_item_default));
			}
			viewList.put(i, vHandler);
			inflate.setTag(i);
			inflate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) inflate.getTag();
					mHandler.sendEmptyMessage(index);
				}
			});
			parentLy.addView(inflate);
		}
	}
	
/**
 * Created as a field of the activity, so it handles messages on the main thread. msg.what is the
 * filter index. The filter is applied to mShouBitmap rather than to the shown image, so choosing
 * filters in turn never stacks them; the result is only displayed and mShouBitmap is not
 * reassigned.
 */
Handler mHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		 int index = msg.what;
		 	// 添加滤镜
			Bitmap filterBM = FilterHelp.createFilter(DealWActivity.this,
					mShouBitmap, index);
			mImg_show.setImageBitmap(BitmapHelp.getBitmap(filterBM, width, height));
			// 更新滤镜项的选中状态
			postAllChange(index);
	}
};
	/**
	 * Views of one filter item, kept so postAllChange can restyle them.
	 */
	class ViewHandler{
		View main;
		ImageView showimg;
		View showTextBg;
		TextView showText;
		boolean ischick;
	}
	
	/** mShouBitmap when this screen was left; a crop's OK replaces it meanwhile. */
	private Bitmap mLeftBitmap;

	@Override
	protected void onStop() {
		super.onStop();
		// Keeps only the reference; onRestart tests identity, not pixel content.
		mLeftBitmap = mShouBitmap;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back keeps what the picture showed (a confirmed filter stays); only a new
		// mShouBitmap, the crop's result, is put on screen.
		if (mShouBitmap != mLeftBitmap) {
			mImg_show.setImageBitmap(mShouBitmap);
		}
	}

	/**
	 * All six targets share onClick, which switches on the view id.
	 */
	private void initEvent() {
		mVTieZhi.setOnClickListener(this);
		mVLvjing.setOnClickListener(this);
		mVCrop.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
		lyDealOk.setOnClickListener(this);
		mImg_show.setOnClickListener(this);
	}

	private void initView() {
		mDealTopBar = (RelativeLayout) findViewById(R.id.id_dealw_titlebar);
		filterScrollView = (HorizontalScrollView) findViewById(R.id.id_ly_showwall_scorllview);
		mDealWithTabBar = findViewById(R.id.ly_delwith_tabbar);
		// Measuring with zero specs gives the tab bar a measured height before layout, which
		// filterTarAnim needs for its offset.
		mDealWithTabBar.measure(0, 0);

		/*
		 * 处理整体布局显示的父容器
		 */
		mDealLyout = (RelativeLayout) findViewById(R.id.ly_dealw);
		/*
		 * 图片加载提示
		 */
		mTV_load = (TextView) findViewById(R.id.id_tv_loading);
		mBowLayout = (RelativeLayout) findViewById(R.id.id_ly_tabbar);
		/*
		 * 初始化显示布局 原图操作图片
		 */
		mImg_show = (ImageView) findViewById(R.id.img_dealw);
		/*
		 * 裁剪
		 */
		mVCrop = findViewById(R.id.id_dealwith_crop);
		/*
		 * 贴纸
		 */
		mVTieZhi = findViewById(R.id.id_dealwith_tiezhi);
		/*
		 * 滤镜
		 */
		mVLvjing = findViewById(R.id.id_dealwith_lvjing);
		
		// 返回上一个界面
		 mImgBack = (ImageView) findViewById(R.id.id_delaw_back);
		// 完成操作

		 lyDealOk = findViewById(R.id.id_ly_dealw_ok);
		 
		 mTvOk = (TextView) findViewById(R.id.id_tv_delaw_ok);
		 mImgOk = (ImageView) findViewById(R.id.id_img_dealw_ok);
		 // OK shows text normally; filter mode swaps it for the icon.
		 mImgOk.setVisibility(View.GONE);
		 
		 // Raises both bars above the image view inside their parent.
		 mDealTopBar.bringToFront();
		 mBowLayout.bringToFront();
	}

	/**
	 * 添加一张贴纸到编辑布局中
	 */
	public void addVtTable(Bitmap bitmap, String setTickerId) {
    // A null bitmap is replaced by the logo. Each sticker is stored under its getViewId so
    // canDelete can find and remove it.
    LogUtils.myLog(setTickerId);
		// -------------------------------实例化一个自定义的View
		HSuperImageView mImgTiezi = new HSuperImageView(DealWActivity.this);
		// -------------------------------设置删除事件接口
		mImgTiezi.setOnDeleteListener(this);
		// ---------------------------------设置tickerID
		mImgTiezi.setTickerId(setTickerId);
		// 图片为空时使用默认图片
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
		}

		int viweHalfWidth = mImgTiezi.getMeasuredWidth() / 2;
		int viewHalfHeight = mImgTiezi.getMeasuredHeight() / 2;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(mDealLyout.getWidth() / 2 - viweHalfWidth,
				mDealLyout.getHeight() / 2 - viewHalfHeight, 0, 0);
		mImgTiezi.setBitmap(bitmap, mDealLyout);
		mPasterViewMap.put(mImgTiezi.getViewId(), mImgTiezi);
		mDealLyout.addView(mImgTiezi);

	}
	/**
	 * Back is consumed and goes through CloseType, so it closes the filter bar first when it is
	 * open. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			CloseType();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}
	/**
	 * With the strip closed, back finishes the activity; the exit animation depends on
	 * Tools.toDeal_From_is_Main. With it open, back cancels filtering: the unfiltered mShouBitmap
	 * is fitted and shown again, stickers reappear and the bars animate back.
	 */
	private void CloseType() {
		if (!isFilterOpen) {
			if (Tools.toDeal_From_is_Main) {
				finish();
				overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bow);
			} else {
				finish();
				overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
			}
		} else {
			mTvOk.setVisibility(View.VISIBLE);
			mImgOk.setVisibility(View.INVISIBLE);
			setMoviewImageViewVisible(true);
			isFilterOpen = false;
			mImg_show.setImageBitmap(BitmapHelp.getBitmap(mShouBitmap, width, height));
			filterTarAnim(filterScrollView,mDealWithTabBar,isFilterOpen);
			return;
		}
	}
	@Override
	public void onClick(View v) {
		// Only the crop and sticker branches use this intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.id_delaw_back:
			CloseType();
			break;

		case R.id.id_ly_dealw_ok:
			// Runs before either OK branch, so each sticker's icon is hidden whichever path
			// follows.
			setPasterViewFalse();
			// -------处理滤镜
			if (isFilterOpen) {
				isFilterOpen = !isFilterOpen;
				mImgOk.setVisibility(View.INVISIBLE);
				mTvOk.setVisibility(View.VISIBLE);
				filterTarAnim(filterScrollView,mDealWithTabBar,isFilterOpen);
				setMoviewImageViewVisible(true);
				return;
			}
			// -------处理贴纸，页面跳转的时候需要调用抓图的方法了
			if (mPasterViewMap.size() == 0) {
				Toast.makeText(this, "请添加贴纸后继续操作!", Toast.LENGTH_SHORT).show();
				return;
			}
           // The edited view is saved to the gallery first; the sticker use is reported only when
           // a network is available.
           dealWithImg();
           Boolean isNet = NetWorkTools.getNetworkIsAvailable(this);
           if (isNet) {
				requsetUseStick();
			}
           //友盟点击次数
           MobclickAgent.onEvent(this, "dealok");
			
			break;
		// Falls through to default, which does nothing more.
		case R.id.img_dealw:
			//点击整个图片后贴纸图标消失
			setPasterViewFalse();
		default:
			break;
		case R.id.id_dealwith_crop:
			MobclickAgent.onEvent(this, "comingcrop");
			// Hands over whatever is displayed, filter included, through CropActivity's static
			// field.
			CropActivity.mBitmap=BitmapHelp.drawableToBitmap(mImg_show.getDrawable());
			intent.setClass(this, CropActivity.class);
			startActivity(intent);
			break;
		case R.id.id_dealwith_tiezhi:
			MobclickAgent.onEvent(this, "comingpaster");
			intent.setClass(this, PasterDataBaseActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_bow, R.anim.out_to_top);
			break;
		case R.id.id_dealwith_lvjing:
			// Same as negating the flag.
			isFilterOpen = !isFilterOpen ? true : false;
			mImgOk.setVisibility(View.VISIBLE);
			mTvOk.setVisibility(View.INVISIBLE);
			setMoviewImageViewVisible(false);
			filterTarAnim(filterScrollView,mDealWithTabBar,isFilterOpen);
			MobclickAgent.onEvent(this, "clickfilter");
			break;
		}
	}
	
   

	/**
	 * Joins the sticker ids with commas and cuts the last one, so ids "12" and "7" give "12,7,",
	 * then "12,7". The order follows HashMap iteration, not the order stickers were added. The map
	 * must not be empty, or substring gets an end of -1 and throws.
	 */
	public void requsetUseStick() {
		// 拼接所有贴纸ID，逗号分隔
		StringBuffer tickerIds = new StringBuffer();
		Iterator<Map.Entry<Integer, HSuperImageView>> iterator = mPasterViewMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, HSuperImageView> next = iterator.next();
			HSuperImageView value = next.getValue();
			String tickerId = value.getTickerId();
			tickerIds.append(tickerId);
			tickerIds.append(",");
		}
		String newTicketIds = tickerIds.substring(0, tickerIds.length()-1);
		LogUtils.myLog(newTicketIds);
		useCountIncrementProtocol usePro = new useCountIncrementProtocol().setOnUseCountIncrementListener(this);
		usePro.setStickerIds(newTicketIds);
		usePro.setSession_id(SPTools.getUserSession_id(this));
		MyNetWork nerk = new MyNetWork();
		nerk.send(usePro, MyNetWork.POST);
	}
/**
 * 布局中所有增加的“贴纸”图片失去焦点
 */
	public void setPasterViewFalse() {
		// 遍历集合
		if (mPasterViewMap.size() > 0) {
			// Hides each sticker's icon; the stickers themselves stay visible.
			Iterator<Map.Entry<Integer, HSuperImageView>> iterator = mPasterViewMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, HSuperImageView> next = iterator.next();
				Integer key = next.getKey();
				HSuperImageView value = next.getValue();
				value.setIconVisible(false);
			}
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// ------------------------------------处理的图片
	private void dealWithImg() {
		// Both branches capture the same view; with the watermark setting on, logo_watermark is
		// drawn onto the capture before it is saved.
		boolean waterMarkSetting = SPTools.getWaterMarkSetting(this);
		Bitmap screenBitmap = null;
		if (waterMarkSetting) {
			Bitmap bitmap = BitmapHelp.getScreenBitmap(
					DealWActivity.this, mImg_show, mDealTopBar, mBowLayout);
			screenBitmap = BitmapHelp.createSimpleWaterBitmap(DealWActivity.this, bitmap, R.drawable.logo_watermark);
		}else {
			screenBitmap = BitmapHelp.getScreenBitmap(
					DealWActivity.this, mImg_show, mDealTopBar, mBowLayout);
		}
	    SDTools.saveImageToGallery(DealWActivity.this, screenBitmap);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Undoes the three registrations from onCreate, then recycles both bitmaps. Because
		// mShouBitmap is static, nulling it also clears it for any other screen that reads it.
		super.onDestroy();
		unRegistChoiceBroadCase();
		unCamerreRegisterBroadCase();
		LogUtils.myLog("DealWActivity------>onDestroy");
		unRegistDealSaveBroadCase();
		if (mShouBitmap != null) {
			mShouBitmap.recycle();
			mShouBitmap = null;
		}
		
		if (smallBitmap != null) {
			smallBitmap.recycle();
			smallBitmap = null;
		}
	}

	/**
	 * 切换滤镜栏与操作栏的显示，并播放位移动画
	 */
	@SuppressLint("NewApi")
	public void filterTarAnim(View filterBar,View dealwithBar,boolean isShow) {
		
		// The offset is the filter bar height minus the tab bar height; with 300 and 120 it is
		// 180. Showing slides the filter bar up from 180 px below its place, and hiding slides the
		// tab bar down from 180 px above its place, each over 100 ms.
		int filterBarHeight=filterBar.getMeasuredHeight();
		int dealwithBarHeight=dealwithBar.getMeasuredHeight();
		int OffSet=filterBarHeight-dealwithBarHeight;
		if (isShow) {
			ObjectAnimator mAnimator = ObjectAnimator.ofFloat(filterBar,
					"translationY",new float[] { OffSet, 0 });
			mAnimator.setDuration(100).start();
			dealwithBar.setVisibility(View.INVISIBLE);
			filterBar.setVisibility(View.VISIBLE);
		} else {
			filterBar.setVisibility(View.GONE);
			dealwithBar.setVisibility(View.VISIBLE);
			ObjectAnimator mAnimator = ObjectAnimator.ofFloat(dealwithBar, "translationY",
					new float[] {-OffSet,0 });
			mAnimator.setDuration(100).start();
		}
		
	}

	/**
	 * Listens for "com.choice"; sticker bytes arrive through getImgByteData.
	 */
	PasterChoiceBroadCase receiver;

	/**
	 * 注册贴纸选择广播
	 */
	public void registChoiceBroadCase() {
		receiver = new PasterChoiceBroadCase();
		receiver.setonPasterChooseResultListener(this);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.choice");
		registerReceiver(receiver, mIntentFilter);
	}

	public void unRegistChoiceBroadCase() {
		unregisterReceiver(receiver);
	}

	@Override
	public void canDelete(int viewId) {
		Log.e("viewId", "viewId:"+viewId);
		HSuperImageView hSuperImageView = mPasterViewMap.get(viewId);
		mDealLyout.removeView(hSuperImageView);
		mPasterViewMap.remove(viewId);
	}

	@Override
	public void getResult(int position) {
	
	}

	@Override
	public void getImgByteData(byte[] imgByteDatas, String setTickerId) {

		if (mPasterViewMap.size() < 10) {
			addVtTable(BitmapHelp.Byte2Bitmap(imgByteDatas), setTickerId);
		} else {
			Toast.makeText(getApplicationContext(), "<(▰˘◡˘▰)>亲，最多就是十张了哈么么哒", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * INVISIBLE keeps each sticker's place in the layout; stickers are hidden while the filter
	 * strip is open and shown again when it closes.
	 */
	public void setMoviewImageViewVisible(boolean isVisible) {
		Iterator<Map.Entry<Integer, HSuperImageView>> iterator = mPasterViewMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, HSuperImageView> next = iterator.next();
			HSuperImageView value = next.getValue();
			if (isVisible) {
				value.setVisibility(View.VISIBLE);
			} else {
				value.setVisibility(View.INVISIBLE);
			}
		}

	}

}
