/*
 * Runs an endlessly paging image banner in which a ViewPager creates one ImageFragment per page.
 * Each page shows either a URL from the list given through setUrls or, with no network when the
 * view was created, one of three local images. A Handler advances the pager one page every
 * BANNER_RUN_TIME milliseconds while the fragment is resumed, and scrolling drives the
 * IndicatorView. The URL list survives recreation under the key "bannerlist".
 */
package com.mibelix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmezo.network.NetWorkTools;
import com.mibelix.mengqiu.R;
import com.mibelix.view.IndicatorView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class BannerFragment extends Fragment implements ViewPager.OnPageChangeListener{
	public BannerFragment() {}
	private ViewPager mViewPager;
	/**
	 * Static, so this counter is shared by all instances and counts view creations across them.
	 */
	public static int index=0;
	/**
	 * Delay in milliseconds between automatic page advances.
	 */
	public final int BANNER_RUN_TIME= 5000;
	private ArrayList<String> list; // 主页的轮播图片的地址集合
	private FinalBitmap mFB;
	private Handler mHandler;
	private  IndicatorView mIndicatorV;
	private Boolean hasNetWork;
	/**
	 * 设置主页轮播图片的地址集合
	 * @param list
	 */
	public void setUrls(ArrayList<String> list){
		this.list=	list;
		Log.e("list", "list:"+list.size());
	}

	@Override
	public void onResume() {
		super.onResume();
		// mHandler comes from onCreateView, which runs first. Removing the callback before posting
		// keeps repeated resumes from stacking timers that would advance the pager faster.
		mHandler.removeCallbacks(bannerRun);
		mHandler.postDelayed(bannerRun,BANNER_RUN_TIME);
	}

	@Override
	public void onStop() {
		super.onStop();
		mHandler.removeCallbacks(bannerRun);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		index++;
		mHandler=new Handler();
		// Network availability is checked only once here, and the adapter and the indicator keep
		// using this value.
		hasNetWork = NetWorkTools.getNetworkIsAvailable(getActivity());
		if(savedInstanceState!=null){
			 list= (ArrayList<String>) savedInstanceState.get("bannerlist");
		}

		View view = inflater.inflate(R.layout.fragment_banner, container, false);
		this.mViewPager = (ViewPager) view
				.findViewById(R.id.id_main_frag_viewpager);
		this.mIndicatorV = (IndicatorView) view
				.findViewById(R.id.id_banner_frag);
		mViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
		mViewPager.setOnPageChangeListener(this);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("bannerlist",list);
	}

	class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
			// One FinalBitmap is shared by every ImageFragment this adapter creates.
			mFB = FinalBitmap.create(getActivity());
			if (mFB != null) {
			}
		}
		@Override
		public Fragment getItem(int position) {
			ImageFragment imgF = new ImageFragment();
			//判断有无网络
			if(hasNetWork) {
				// Position wraps onto the list: with 4 URLs, page 9 shows list[1]. With network
				// available, getCount gives no pages for an empty list.
				imgF.setImageUrl(list.get(position % list.size()));
				imgF.setFB(mFB);
			}else{
				//直接使用本地的资源图片
				imgF.setImgPosition(position % 3);
			}
			return imgF;
		}
		@Override
		public int getCount() {
			// Paging is effectively endless, and the modulo maps any position back onto the
			// images. With network and no URLs there is nothing to show.
			return hasNetWork && list.isEmpty() ? 0 : Integer.MAX_VALUE;
		}
	}

	Runnable bannerRun=new Runnable() {
		@Override
		public void run() {
			int i=mViewPager.getCurrentItem();
			mViewPager.setCurrentItem(i+1);
			// Each run schedules the next one, so the banner keeps advancing until onStop removes
			// the callback.
			mHandler.postDelayed(bannerRun,BANNER_RUN_TIME);
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {}
	@Override
	public void onPageScrolled(int positon, float arg1, int arg2) {
		if(mIndicatorV!=null){
			if(hasNetWork){
				// Reduces the endless position to an image index: position 9 with 4 URLs gives
				// indicator index 1 of 4, while offline the index cycles over 3.
				mIndicatorV.refreshIndictor(positon % list.size(), arg1,list.size());
			}else{
				mIndicatorV.refreshIndictor(positon % 3, arg1,3);
			}
		}
	}
	@Override
	public void onPageSelected(int arg0) {}
}
