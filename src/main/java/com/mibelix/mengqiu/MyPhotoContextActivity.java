/*
 * Shows a grid of photos, either every image the album helper finds or the images of one chosen
 * album, and opens the editing screen for a tapped photo. onCreate loads the full image list and
 * binds it to the adapter, then onResume rebinds the grid from the shared static flags
 * Tools.showPhotoisAll and Tools.showBucket. A tap reads the image path from the same source the
 * grid is showing, starts DealWActivity with it, and half a second later broadcasts "com.camera1"
 * with saveover set to true. Tapping the choice label clears the all-photos flag before opening
 * MyPhotoActivity.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mibelix.adapters.MyPhotoContextAdapter;
import com.mibelix.photodata.AlbumHelper;
import com.mibelix.photodata.ImageBucket;
import com.mibelix.photodata.ImageItem;
import com.mibelix.tools.Tools;

import java.util.ArrayList;

/**
 * @Description 全部照片
 * 
 */
public class MyPhotoContextActivity extends Activity implements	AdapterView.OnItemClickListener, View.OnClickListener {
	
	private TextView mTvName;
	private GridView mLvGridView;
	private TextView mTv_Choice;
	private ImageView mTvCancle;
	private AlbumHelper helper;
	private MyPhotoContextAdapter adapter;
	private ArrayList<ImageItem> allImageShowPath;
	/**
	 * Call only after onCreate, because the adapter is created in initAdapter and is null before
	 * that.
	 */
	public void setShowList(ArrayList<ImageItem> allImageShowPath) {
		this.allImageShowPath = allImageShowPath;
		adapter.setData(this.allImageShowPath);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Holds a copy of the current album's images, but onResume refills it only when it already
	 * holds items.
	 */
	private ArrayList<ImageItem> curItemList = new ArrayList<ImageItem>();

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, so this line has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_photo_context);
		helper = AlbumHelper.getHelper();
		helper.init(this);
		// initView must run before initAdapter and initEvent, because both use the views it looks
		// up.
		initData();
		initView();
		initAdapter();
		initEvent();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-down transition and still passes the key to super for
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bow);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initData() {
		allImageShowPath = helper.getAllImageShowPath();
	}

	private void initAdapter() {
		adapter = new MyPhotoContextAdapter(MyPhotoContextActivity.this);
		adapter.setData(allImageShowPath);
		mLvGridView.setAdapter(adapter);
	}

	private void initEvent() {
		mTv_Choice.setOnClickListener(this);
		mLvGridView.setOnItemClickListener(this);
		mTvCancle.setOnClickListener(this);
	}

	private void initView() {
		mLvGridView = (GridView) findViewById(R.id.id_ly_myphoto_gridview);
		mTv_Choice = (TextView) findViewById(R.id.id_tv_item_choice);
		mTvCancle = (ImageView) findViewById(R.id.id_photo_btn_smallcancel);
		mTvName = (TextView) findViewById(R.id.id_photo_tv_name);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计时长初始化
		// Runs after onCreate and again on each return to this screen, so the grid follows
		// whichever album mode the static flags hold at that moment.
		if (Tools.showPhotoisAll) {
			adapter.setData(allImageShowPath);
			adapter.notifyDataSetChanged();
			mTvName.setText("相机胶卷");
		} else {
			// 不是所有图片
			ImageBucket showBucket = Tools.showBucket;
			mTvName.setText(showBucket.bucketName);
			adapter.setData(showBucket.imageList);
			adapter.notifyDataSetChanged();
			if (curItemList.size() > 0) {
				curItemList.clear();
				curItemList.addAll(showBucket.imageList);
			}
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		String path;
		// The position indexes the list that onResume bound, so the flag must not have changed
		// since the last rebind.
		if (Tools.showPhotoisAll) {
			path = allImageShowPath.get(position).imagePath;
		} else {
			path = Tools.showBucket.imageList.get(position).imagePath;
		}
		Intent intent = new Intent();
		intent.putExtra("imgpath", path);
		intent.setClass(MyPhotoContextActivity.this, DealWActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		
		// The broadcast goes out 500 ms after the editor is started, on the main thread through
		// mHandler.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent myIntent = new Intent();
				myIntent.setAction("com.camera1");
				myIntent.putExtra("saveover", true);
				MyPhotoContextActivity.this.sendBroadcast(myIntent);
			}
		}, 500);
		MobclickAgent.onEvent(this, "usephotopicture");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_photo_btn_smallcancel:
			// 返回
			finish();
			overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bow);
			break;
		case R.id.id_tv_item_choice:
			// Cleared first, so that on return to this screen onResume takes the single-album
			// branch.
			Tools.showPhotoisAll = false;
			startActivity(new Intent(this, MyPhotoActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}
	}

}
