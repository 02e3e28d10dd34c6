/*
 * Shows the user's followed goods as a paged list with pull-to-refresh and unfollow. HTTP
 * callbacks append to mList or confirm a deletion, then send a message to mHandler, which updates
 * the views and the adapter. The first page is requested in onCreateView. Later pages load when
 * the scroll listener sees the list settle on its last row, and pull-to-refresh clears the list
 * and restarts at page 1. An unfollow stores the row in deletepositon, removes it only after the
 * server confirms, and then broadcasts "com.rectify".
 */
package fragment;

import adapters.AllDeviceAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.dalmezo.gson.GsonTools;
import com.sydenex.utils.AnimUtils;
import com.sydenex.volley.VolleyListener;
import com.mibelix.mengqiu.R;

import customlistview.CustomListView;

import ddd.mtrore.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.getFollowGoodsList.Datum;
import model.getFollowGoodsList.FollowGoodsList;

import org.json.JSONException;
import org.json.JSONObject;

import com.mibelix.tools.LogUtils;
import com.mibelix.tools.SPTools;

public class CollectChoose1Fragment extends Fragment implements CustomListView.couldChangeListener, AllDeviceAdapter.OnBtnClickListener,
        AllDeviceAdapter.onDeleteListener, PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Shared by the callbacks, the handler and the adapter. Pages are appended and never replaced,
	 * so it must be cleared before page 1 is loaded again.
	 */
	List<Datum> mList = new ArrayList<>();
	@InjectView(R.id.id_ly_notone)
	LinearLayout mLyNotone;
	@InjectView(R.id.id_img_collect_dialog)
	LinearLayout mLyCollectDialog;
	@InjectView(R.id.id_tv_collect_text)
	TextView idTvCollectText;
	@InjectView(R.id.id_detail_fsort_recycler)
	ListView mListView;
	@InjectView(R.id.id_activity_detail_fsort_refreshly)
	PullToRefreshView mSwipeRefreshView;
	public static final String URL2 = "mod=Goods&act=getFollowGoodsList";
	public View mInflate;
	public CustomListView listView;
	public AllDeviceAdapter mAdapter;
	public int mPage = 1;
	/**
	 * Taken from the response's total and compared with mPage, so it is treated as the number of
	 * pages.
	 */
	public int mTotal;
	public static final String URL_CANCLE_GOOD = "mod=Goods&act=unfollowGoods";
	public static final int GET_SUCCESS = 0;
	public static final int GET_FAILED = 1;
	public static final int CANCLE_SUCCESS = 2;
	public static final int CANCLE_FAILED = 3;
	/**
	 * Holds one position only, so each unfollow reply removes whichever row was requested last.
	 */
	int deletepositon;

	/**
	 * The callbacks post here and don't touch views directly. This Handler applies the changes to
	 * the views and the adapter.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_SUCCESS:
					if (mList.size() <= 0) {
						mLyNotone.setVisibility(View.VISIBLE);
					} else {
						mLyNotone.setVisibility(View.INVISIBLE);
					}
					mSwipeRefreshView.onHeaderRefreshComplete();
					mAdapter.setData(mList);
					// The adapter is reattached on every success, so the empty-state toggle and
					// the list always reflect mList after a load.
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					// 获取成功
					break;
				case GET_FAILED:
					// 获取失败
					mSwipeRefreshView.onHeaderRefreshComplete();
					break;
				case CANCLE_SUCCESS:
					// 取消收藏成功
					idTvCollectText.setText(R.string.string_collect_failed);
					mLyCollectDialog.setBackgroundResource(R.mipmap.img_ly_collect_cancel);
					AnimUtils.DialogAnimShow(mLyCollectDialog, mHandler);
					//发送废止广播
					sendRectifyBroadCase();
					// The row is removed only after the server confirms, using the position stored
					// by delete or onClick.
					mList.remove(deletepositon);
					mAdapter.setData(mList);
					mAdapter.notifyDataSetChanged();
					if (mList.size() <= 0) {
						mLyNotone.setVisibility(View.VISIBLE);
					} else {
						mLyNotone.setVisibility(View.INVISIBLE);
					}
					break;
				case CANCLE_FAILED:
					// 取消收藏失败
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment instance can outlive its view, so old rows and the page number are reset
		// before the first request.
		mList.clear();
		mPage = 1;
		HttpRequest_getFollowGoodsList(SPTools.getUserSession_id(getActivity()), mPage);
		mInflate = inflater.inflate(R.layout.fragment_collect_choose1, container, false);
		ButterKnife.inject(this, mInflate);
		mLyCollectDialog.setVisibility(View.INVISIBLE);
		mListView.setOnScrollListener(new MyOnScrollListener());
		mAdapter = new AllDeviceAdapter(getActivity());
		mAdapter.setOnDeleteListener(this);
		mSwipeRefreshView.setOnHeaderRefreshListener(this);
		// Pull-up loading is turned off because MyOnScrollListener requests further pages.
		mSwipeRefreshView.setEnablePullLoadMoreDataStatus(false);
		return mInflate;
	}

	public void sendRectifyBroadCase() {
		Intent _intent = new Intent();
		_intent.setAction("com.rectify");
		_intent.putExtra("isrectify", true);
		getActivity().sendBroadcast(_intent);
	}

	@Override
	public void moveChange(Boolean ismove) {
		// Once the list starts moving, any row that has its action animation open is closed.
		if (ismove && mAdapter.hasShow()) {
			mAdapter.colseOtherAnim();
		}
	}

	// 得到当前listview的scorllY
	public int getScrollY() {
		int scrollY = 0;
		View c = mListView.getChildAt(0);
		if (c != null) {
			// 第一个可见项的位置*每一个子项的高度
			int firstVisiblePosition = mListView.getFirstVisiblePosition();
			int top = c.getTop();
			LogUtils.myLog("top:" + top);
			// Assumes equal row heights: first visible 2, height 100, top -30 gives 30 + 200 =
			// 230.
			scrollY = -top + firstVisiblePosition * c.getHeight();
		}
		return scrollY;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	// 获取收藏商品列表
	public void HttpRequest_getFollowGoodsList(String session_id, int page) {
		Map<String, String> _map = new HashMap<String, String>();
		_map.put("session_id", session_id + "");
		_map.put("page", page + "");
		FastHTTPUtils.httpPost("https://api.example/?" + URL2, _map, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				// Replies can arrive after onDestroyView has nulled the views that the handler
				// uses, so they are dropped.
				if (getView() == null) return;
				try {
					JSONObject _json = new JSONObject(response);
					Log.e("response", "response:" + response);
					int _code = _json.getInt("code");
					if (_code == 1) {
						// 数据
						_json.getJSONArray("data");
						FollowGoodsList _goodsList = GsonTools.GsonResolve(response, FollowGoodsList.class);
						mTotal = _goodsList.getTotal();
						List<Datum> mData = _goodsList.getData();
						// Appended so later pages extend the rows already shown.
						mList.addAll(mData);
						mHandler.sendEmptyMessage(GET_SUCCESS);
						Log.e("response", "response:" + _goodsList.toString());
					} else {
						mHandler.sendEmptyMessage(GET_FAILED);
						Toast.makeText(getActivity(), "获取商品列表失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Only network errors end the refresh here. A JSONException in onResponse sends no
				// message.
				if (getView() != null) mHandler.sendEmptyMessage(GET_FAILED);
			}
		});
	}

	@Override
	public void delete(int position) {
		// 删除某条数据
		Datum _datum = mList.get(position);
		deletepositon = position;
		HttpRequest_unfollowGood(SPTools.getUserSession_id(getActivity()), _datum.getGoodsId());
	}

	// 取消收藏
	public void HttpRequest_unfollowGood(String session_id, String goods_id) {
		Map<String, String> _map = new HashMap<String, String>();
		_map.put("session_id", session_id + "");
		_map.put("goods_id", goods_id + "");
		FastHTTPUtils.httpPost("https://api.example/?" + URL_CANCLE_GOOD, _map, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				if (getView() == null) return;
				try {
					JSONObject _json = new JSONObject(response);
					Log.e("response", "response:" + response);
					int _code = _json.getInt("code");
					// Read before code is checked, so a reply without "msg" goes to the catch even
					// when code is 1.
					String _msg = _json.getString("msg");
					if (_code == 1) {
						mHandler.sendEmptyMessage(CANCLE_SUCCESS);
					} else {
						// No handler message is sent, so the row stays in the list.
						Toast.makeText(getActivity(), _msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	@Override
	public void onClick(int postion) {
		// 点击删除
		deletepositon = postion;
		Datum _datum = mList.get(postion);
		if (_datum != null) {
			HttpRequest_unfollowGood(SPTools.getUserSession_id(getActivity()), _datum.getGoodsId());
		}
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits 2000 ms before clearing and reloading.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clearing first keeps the new page 1 from being appended after the old rows.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				mPage = 1;
				HttpRequest_getFollowGoodsList(SPTools.getUserSession_id(getActivity()), mPage);
			}
		}, 2000);
	}

	class MyOnScrollListener implements AbsListView.OnScrollListener {
		boolean isLastRow;
		private int getLastVisiblePosition = 0;
		private int lastVisiblePositionY = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Only acts when the last item is visible once scrolling has stopped.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {// 到最后了
					View lastChild = view.getChildAt(view.getChildCount() - 1);
					int[] location = new int[2];
					lastChild.getLocationOnScreen(location);
					int y = location[1];// 最后一个的y值
					// The last row's position and screen y act as a signature. A new one means a
					// fresh arrival at the bottom, for example after a page grew the list.
					// Settling again at the same spot does nothing.
					if (view.getLastVisiblePosition() != getLastVisiblePosition || lastVisiblePositionY != y) {
						// 第一次拖至底部
						getLastVisiblePosition = view.getLastVisiblePosition();
						lastVisiblePositionY = y;
						// With mTotal 3, pages 2 and 3 are requested on two arrivals, and the next
						// arrival shows the end toast.
						if (mPage >= mTotal) {
							// 已经是最后一页
							Toast.makeText(getActivity(), "到底了", Toast.LENGTH_SHORT).show();
						} else {
							mPage++;
							isLastRow = false;
							HttpRequest_getFollowGoodsList(SPTools.getUserSession_id(getActivity()), mPage);
						}
						return;
					} else if (view.getLastVisiblePosition() == getLastVisiblePosition && lastVisiblePositionY == y) {
						// 第二次拖至底部
						return;
					}
				}
				// Stopping away from the bottom clears the signature, so coming back counts as a
				// new arrival.
				getLastVisiblePosition = 0;
				lastVisiblePositionY = 0;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			LogUtils.myLog(getScrollY() + "");
			// Pull-to-refresh works only while the list is scrolled fully to the top, that is,
			// when the estimate is 0.
			mSwipeRefreshView.setEnabled(getScrollY() == 0);
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0) {
				isLastRow = true;
			}
		}

	}
}
