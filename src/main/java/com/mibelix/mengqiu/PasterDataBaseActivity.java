/*
 * Sticker store screen: a horizontal RecyclerView of sticker groups works as a tab bar above a
 * ViewPager that holds one PasterFragment per group. Group data is read from saved preferences
 * before any view is built. The tab adapter and the pager adapter index the same group list, so a
 * tab position equals a page index. Tapping a tab moves the pager, and selecting a page highlights
 * the matching tab. A receiver for the "com.choice" broadcast is registered in onCreate and
 * unregistered in onDestroy, and when it reports a result the screen closes.
 */
package com.mibelix.mengqiu;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mibelix.adapters.StickerGroupAdapt;
import com.mibelix.broadcase.PasterChoiceBroadCase;
import com.mibelix.fragment.PasterFragment;
import com.mibelix.mengqiu.gson.model.StickerGroupModel;
import com.mibelix.models.StickerInfo;
import com.mibelix.tools.SPTools;

import java.util.ArrayList;

/**
 * @Description 贴图仓库类
 */
public class PasterDataBaseActivity extends FragmentActivity implements View.OnClickListener,
		PasterChoiceBroadCase.onPasterChooseResultListener, ViewPager.OnPageChangeListener,
		StickerGroupAdapt.MyItemClickListener {
	
	private ImageView mImgBack;
	private ViewPager mViewPager;
	private RecyclerView mRV_StickerGroup;
	private TextView mTvType_All;
	private PasterChoiceBroadCase receiver;
	private int mWidth;
	ArrayList<TextView> ViewList = new ArrayList<TextView>();
	ArrayList<StickerInfo> pathList = new ArrayList<StickerInfo>();
	private StickerGroupModel mStickerGroup;
	private StickerGroupAdapt mSGroupAdapter; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must load before initView and initViewPager, since the tab width and both adapters read
		// this group list.
		mStickerGroup = SPTools.getStickerGroup(this, StickerGroupModel.class);
		receiver = new PasterChoiceBroadCase();
		receiver.setonPasterChooseResultListener(this);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registChoiceBroadCase();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_paster_data_base);
		initView();
		initViewPager();
		initEvent();
	}
	
	private void initEvent() {
		mImgBack.setOnClickListener(this);
		mSGroupAdapter.setOnItemClickListener(this);
	}
	
	private void initView() {
		// Screen width in pixels, split evenly among the group tabs below.
		mWidth =  getWindowManager().getDefaultDisplay().getWidth();
		mImgBack = (ImageView) findViewById(R.id.id_paster_back);
		mRV_StickerGroup = (RecyclerView) findViewById(R.id.id_paster_group_bar);
		mRV_StickerGroup.setHasFixedSize(true);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRV_StickerGroup.setLayoutManager(mLayoutManager);
		// 每个分组项平分屏幕宽度
		mSGroupAdapter = new StickerGroupAdapt(this, mWidth / mStickerGroup.getData().size(), mStickerGroup.getData());
		// The tab width above uses integer division. For example, a 1080-pixel screen with 4
		// groups gives 270 pixels per tab, and with 7 groups gives 154, dropping the remainder. At
		// least one group is required, because zero groups make the division throw
		// ArithmeticException.
		mRV_StickerGroup.setAdapter(mSGroupAdapter);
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
	
	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager_paterdatabaer);
		mViewPager.setAdapter(new PasterAdapter(getSupportFragmentManager()));
		// Keeps up to three pages on each side of the current one alive, so nearby groups are not
		// rebuilt while swiping.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onItemClick(View view, int postion) {
		// setCurrentItem also fires onPageSelected when the page changes, which repeats this same
		// highlight update for the same index.
		mSGroupAdapter.setCurrentIndex(postion);
		mSGroupAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(postion);

	}

	class PasterAdapter extends FragmentPagerAdapter{
		public PasterAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position.
			// Each fragment gets its group id and its position.
			return new PasterFragment(mStickerGroup.getData().get(index).getGroup_id(),index);
		}
		
		@Override
		public int getCount() {
			return mStickerGroup.getData().size();
		}
	}

	public void registChoiceBroadCase() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.choice");
		registerReceiver(receiver, filter);
	}

	public void unRegistChoiceBroadCase() {
		// unregisterReceiver throws if the receiver is not registered; the registration in
		// onCreate pairs with this call in onDestroy.
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegistChoiceBroadCase();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_paster_back:
			finish();
			overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bow);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回
			finish();
			overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bow);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void getImgByteData(byte[] imgData, String tickerId) {
	}

	@Override
	public void getResult(int result) {
			finish();
			overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bow);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		mSGroupAdapter.setCurrentIndex(index);
		mSGroupAdapter.notifyDataSetChanged();
	}

}
