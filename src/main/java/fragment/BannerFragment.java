/*
 * Shows an endlessly repeating, auto-advancing image carousel with a page indicator. setUrls
 * stores the URL list in the arguments, and onCreateView reads it back from there, so setUrls must
 * be called before the view is created. The adapter reports a huge page count and maps each page
 * to list index position % size, and the indicator uses the same modulo position. A Handler posts
 * bannerRun from onResume until onStop, and each run moves one page forward and reposts itself.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydenex.view.ChildViewPager;
import com.mibelix.mengqiu.R;

import ddd.mtrore.view.myIndicatorView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页banner论播
 */
public class BannerFragment extends Fragment implements ChildViewPager.OnPageChangeListener {

	private ChildViewPager mViewPager;
	public static int index = 0;
	private ArrayList<String> list;
	private FinalBitmap mFB;
	private Handler mHandler;
	public myIndicatorView mIndicator;
	public final int BANNER_RUN_TIME = 5000;

	/**
	 * The list is kept in the arguments bundle under "urls" because onCreateView overwrites the
	 * field from there.
	 */
	public void setUrls(ArrayList<String> urls) {
		list = urls;
		Bundle args = new Bundle();
		args.putStringArrayList("urls", urls);
		setArguments(args);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing first keeps one pending bannerRun, so repeated resumes don't stack timers that
		// would make the carousel advance faster.
		mHandler.removeCallbacks(bannerRun);
		mHandler.postDelayed(bannerRun, BANNER_RUN_TIME);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends the self-reposting loop while the fragment is stopped.
		mHandler.removeCallbacks(bannerRun);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		index++;
		// onResume uses this Handler, so it relies on onCreateView having run first.
		mHandler = new Handler();
		list = getArguments().getStringArrayList("urls");
		View view = inflater.inflate(R.layout.fragment_banner, container, false);
		mViewPager = (ChildViewPager) view.findViewById(R.id.id_main_frag_viewpager);
		mIndicator = (myIndicatorView) view.findViewById(R.id.id_banner_indicator);
		mIndicator.setSize(list.size());
		mViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
		mViewPager.setOnPageChangeListener(this);
		// Relays the pager's refresh flag as a "com.should" broadcast with the boolean extra
		// "should".
		mViewPager.setOnShouldReFreshListener(new ChildViewPager.shouldRefreshListener() {
			@Override
			public void getShould(boolean should) {
				Intent _intent = new Intent();
				_intent.setAction("com.should");
				_intent.putExtra("should", should);
				getActivity().sendBroadcast(_intent);
			}
		});
		return view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mIndicator != null) {
			// Maps the virtual page to a real slot: with 3 URLs, position 7 lights indicator 1.
			mIndicator.refreshIndictor(position % list.size(), list.size());
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
			mFB = FinalBitmap.create(getActivity());
			/**图片加载中显示的图片资源*/
			mFB.configLoadingImage(R.mipmap.icon_loading_banner);
			/**图片加载失败的传入的图片资源*/
			mFB.configLoadfailImage(R.mipmap.icon_loading_banner);
			if (mFB != null) {
			}
		}

		@Override
		public Fragment getItem(int position) {
			// list集合传值到下一个imgFragment
			ImageFragment frag = new ImageFragment();
			// With 3 URLs, position 5 loads list index 2.
			frag.setImageUrl(list.get(position % list.size()));
			return frag;
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE pages lets the user keep swiping in one direction. An empty list
			// gives 0 pages, so getItem is never asked for a page and never takes a modulo by
			// zero.
			return list.isEmpty() ? 0 : Integer.MAX_VALUE;
		}
	}

	Runnable bannerRun = new Runnable() {
		public void run() {
			int x = mViewPager.getCurrentItem();
			// Moves one page forward, then reposts itself, so the banner advances every
			// BANNER_RUN_TIME ms until onStop removes it.
			mViewPager.setCurrentItem(x + 1);
			mHandler.postDelayed(bannerRun, BANNER_RUN_TIME);
		}
	};
}
