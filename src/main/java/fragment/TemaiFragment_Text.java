/*
 * Shows a goods list split into two categories, taken from entries 0 and 1 of the goods response,
 * and logs the user into a chat server. onCreateView starts the goods and chat-account requests,
 * registers two broadcast receivers, inflates the layout and attaches a TemaiAdapter. The goods
 * callback fills mDogData0 and mCatData1, then sends GET_SUCCESS or GET_FAILED to mHandler, which
 * ends the pull-to-refresh and binds the list picked by myChoose. The requests are issued before
 * initView_One runs, yet their callbacks use idLoading and mHandler's handling uses mScrollView
 * and mAdapter.
 */
package fragment;

import adapters.TemaiAdapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.dalmezo.gson.GsonTools;
import com.sydenex.utils.AnimUtils;
import com.sydenex.volley.VolleyListener;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;
import com.mibelix.mengqiu.R;
import com.mibelix.mengqiu.SearchActivity;
import com.mibelix.mengqiu.SortActivity;
import com.mibelix.view.LoadView;
import model.getEaseMobAccount.Data;

import ddd.mtrore.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.CollectListener;

import model.getGoodsListInfo.Datum_;
import model.getGoodsListInfo.GoodsListInfo;

import org.json.JSONException;
import org.json.JSONObject;

import com.mibelix.tools.LogUtils;
import com.mibelix.tools.SPTools;

/**
 * Acts as the adapter's collect callback, which shows the collect or cancel dialog, and as its
 * back-to-top callback, which toggles mViewGoUp.
 */
public class TemaiFragment_Text extends Fragment implements View.OnClickListener, CollectListener,
		TemaiAdapter.onGoupShowListener {


	/**
	 * Message codes for mHandler; GET_SUCCESS and GET_FAILED both end the header refresh before
	 * anything else.
	 */
	public static final int GET_SUCCESS = 0;

	public static final int GET_FAILED = 1;
	public static final int GET_EAST_USER_SUCCESS = 2;

	public static final int LOGIN_EAST_USER_SUCCESS = 3;
	/**
	 * TAG and TAG2 are the broadcast actions for rectifyBroadCase and showRefrhshBroadCase.
	 */
	public static final String TAG = "com.rectify";
	public static final String TAG2 = "com.should";

	private ImageView mImg_choice_dog;
	private ImageView mImg_choice_cat;
	
	LinearLayout mLyCollectDialog;// 收藏/取消收藏 提示的操作框
	TextView idTvCollectText;// 弹出框 文本
	public View mViewSearch;
	public View mViewGoSort;
	private View mChoiceView;
	private View mLy_choice_dog;
	private View mLy_choice_cat;
	/**
	 * Starts at 0, which equals CHOICE_DOG, so the first successful load shows mDogData0 before
	 * any tab is clicked.
	 */
	int myChoose;//标记 哪个选项目选中 0为狗 1 为猫
	View mInflate;
	ListView mListView;
	private TemaiAdapter mAdapter;
	PullToRefreshView mScrollView;
	RelativeLayout mImgSearch;
	public  LoadView idLoading;
	public rectifyBroadCase mBroad;
	public showRefrhshBroadCase mShouldBroad;
	private GoodsListInfo mGoodsListInfo;
	/**
	 * These list instances are handed to the adapter as they are, so clearing them also empties
	 * the rows on screen.
	 */
	List<Datum_> mDogData0 = new ArrayList<Datum_>();
	List<Datum_> mCatData1 = new ArrayList<Datum_>();
	ArrayList<String> urlist = new ArrayList<String>();

	public static final int CHOICE_DOG = 0;
	public static final int CHOICE_CAT = 1;
	public View mViewGoUp;


	


	/**
	 * 注册广播接收器
	 */
	public void registerBoradcase() {
		// Each call creates a new receiver and overwrites mBroad, so only the latest one can be
		// unregistered.
		mBroad = new rectifyBroadCase();
		IntentFilter filter = new IntentFilter();
		filter.addAction(TAG);
		getActivity().registerReceiver(mBroad, filter);
	}

	/**
	 * 注销广播接收器
	 */
	public void unregisterBoradcase() {
		getActivity().unregisterReceiver(mBroad);
	}

	// 刷新注册广播接收器。
	public void registerShouldBoradcase() {
		mShouldBroad = new showRefrhshBroadCase();
		IntentFilter filter = new IntentFilter();
		filter.addAction(TAG2);
		getActivity().registerReceiver(mShouldBroad, filter);
	}

	// 注销刷新广播接收器
	public void unregisterShouldBoradcase() {
		getActivity().unregisterReceiver(mShouldBroad);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receivers are registered on the activity in onCreateView and removed here, in
		// onDestroy rather than onDestroyView.
		unregisterBoradcase();
		unregisterShouldBoradcase();
	}
	
	/**
	 * 获得数据
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SUCCESS:
				mScrollView.onHeaderRefreshComplete();
				// Binds only the list for the current myChoose; the other list stays filled and is
				// shown later by setStateChange.
				if (myChoose == CHOICE_DOG) {
					mAdapter.setData(mDogData0);
					mAdapter.notifyDataSetChanged();
				}
				if (myChoose == CHOICE_CAT) {
					mAdapter.setData(mCatData1);
					mAdapter.notifyDataSetChanged();
				}
				break;


			case GET_FAILED:
				mScrollView.onHeaderRefreshComplete();
				break;
			case GET_EAST_USER_SUCCESS:
				// msg.obj is the Data parsed in HttpRequest_getEaseMobAccount's response callback.
				Data user = (Data) msg.obj;
				registerEAST(user);
				break;

			default:
				break;
			}
		};
	};

	
	public void registerEAST(Data model){
		// The login uses the account and password from the getEaseMobAccount response; onSuccess
		// posts to mHandler, so conversations load on the thread whose Looper mHandler was created
		// on.
		EMChatManager.getInstance().login(model.getEmAccount(), model.getEmPassword(), new EMCallBack() {// 回调
			@Override
			public void onSuccess() {
				mHandler.post(new Runnable() {
					public void run() {
						// 加载全部会话
						EMChatManager.getInstance().loadAllConversations();
						Log.e("main", "登陆聊天服务器成功！");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(final int code, final String message) {
				// 登陆失败
				Log.e("main", "登陆聊天服务器失败！");
			}
		});
		
		// 注册一个监听连接状态的listener
		EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
		
	}
	
	/**
	 * 实现ConnectionListener接口
	 */
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(final int error) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (error == -1023) {
						// 帐号已经被移除
					} else if (error == -1014) {
						// 帐号在其他设备登陆
					} else {
						// 连接不到聊天服务器
					}
				}
			});
		}
	}
	
	@Override
	public void goupShowMeth(boolean should) {
		// INVISIBLE keeps the button's layout space, unlike GONE.
		if (should){
			mViewGoUp.setVisibility(View.VISIBLE);
		}else{
			mViewGoUp.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// 获取商品数据
		HttpRequest_getGoodsListInfo(SPTools.getUserSession_id(getActivity()));
		//获取环信账号和密码
		HttpRequest_getEaseMobAccount(SPTools.getUserSession_id(getActivity()));
		registerBoradcase();
		registerShouldBoradcase();
		// Inflated with a null parent, so layout params from the root of the XML are not applied.
		mInflate = getActivity().getLayoutInflater().inflate(R.layout.fragment_temai_text, null);
		initView_One();
		initEvent();
		// Must follow initView_One, since mListView is only assigned there.
		mAdapter = new TemaiAdapter(getActivity());
		mAdapter.setOnGoupShowListener(this);
		mAdapter.setOnCollectListener(this);
		mListView.setAdapter(mAdapter);

		return mInflate;
	}

	

	private void initEvent() {
		mViewSearch.setOnClickListener(this);
		mViewGoSort.setOnClickListener(this);
		mLy_choice_dog.setOnClickListener(this);
		mLy_choice_cat.setOnClickListener(this);
		mViewGoUp.setOnClickListener(this);
	}

	private void initView_One() {
		idLoading = (LoadView) mInflate.findViewById(R.id.id_loading);
		// 收藏/取消收藏 布局
		mLyCollectDialog = (LinearLayout) mInflate.findViewById(R.id.id_img_collect_dialog);
		idTvCollectText = (TextView) mInflate.findViewById(R.id.id_tv_collect_text);
		// 回到顶部
		mViewGoUp = mInflate.findViewById(R.id.id_temai_goup);
		// Stays hidden until success() or cancle() runs AnimUtils.DialogAnimShow on it.
		mLyCollectDialog.setVisibility(View.INVISIBLE);
		mScrollView = (PullToRefreshView) mInflate.findViewById(R.id.demo1);
		mViewSearch = mInflate.findViewById(R.id.id_main_img_search);

		mViewGoSort = mInflate.findViewById(R.id.id_frag_temai_go_sort);

		mChoiceView = mInflate.findViewById(R.id.id_main_include);
		mLy_choice_dog = mChoiceView.findViewById(R.id.id_main_group_select_ly_dog);
		mLy_choice_cat = mChoiceView.findViewById(R.id.id_main_group_select_ly_cat);
		mImg_choice_dog = (ImageView) mChoiceView.findViewById(R.id.id_img_select_dog);
		mImg_choice_cat = (ImageView) mChoiceView.findViewById(R.id.id_img_select_cat);

		mImgSearch = (RelativeLayout) mInflate.findViewById(R.id.id_main_img_search);
		mListView = (ListView) mInflate.findViewById(R.id.id_main_listview);
		// Only pull-down refresh is used; the pull-up load-more action is turned off.
		mScrollView.setEnablePullLoadMoreDataStatus(false);
		mScrollView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Waits 2000 ms before reloading; the header is closed later, when the request's
				// GET_SUCCESS or GET_FAILED reaches mHandler.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						initFragment();

					}
				}, 2000);

			}
		});
	}

	// 获取环信账号和密码
	public void HttpRequest_getEaseMobAccount(String session_id) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", "" + session_id);
		FastHTTPUtils.httpPost("https://api.petshop.example/?mod=Info&act=getEaseMobAccount", params, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}

			@Override
			public void onResponse(String response) {
				// An empty body, a code other than 1 or a failed request all end here without a
				// message, so registerEAST is never called.
				if (!"".equals(response)) {
					JSONObject json;
					try {
						json = new JSONObject(response);
						int code = json.getInt("code");
						if (code == 1){
							String data = json.getString("data");
							Data eastUser = GsonTools.GsonResolve(data, Data.class);
							
							// Passed through mHandler so registerEAST runs on the handler's thread
							// instead of in this callback.
							Message objMsg = new Message();
							objMsg.what = GET_EAST_USER_SUCCESS;
							objMsg.obj = eastUser;
							mHandler.sendMessage(objMsg);
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void initFragment() {
		// Empties both lists and redraws, so the list is blank until the new response arrives.
		mDogData0.clear();
		mCatData1.clear();
		mAdapter.notifyDataSetChanged();
		// 获取数据
		HttpRequest_getGoodsListInfo(SPTools.getUserSession_id(getActivity()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd use the same page name, which pairs them into one visit in the
		// analytics.
		MobclickAgent.onPageStart("特卖");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("特卖");
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_main_img_search:

			startActivity(new Intent(getActivity(), SearchActivity.class));
			getActivity().overridePendingTransition(R.anim.dialog_activity_in, R.anim.dialog_colse_out);

			break;

		case R.id.id_frag_temai_go_sort:

			startActivity(new Intent(getActivity(), SortActivity.class));

			break;
		case R.id.id_temai_goup:

			// The pop animation and the smooth scroll to row 0 run together.
			suimitAnim(mViewGoUp);
			mListView.smoothScrollToPosition(0);
			
			break;
		case R.id.id_main_group_select_ly_dog:

			 Log.e("onClick", "onClick");
			// Also set again inside setStateChange(0); GET_SUCCESS reads it to choose which list
			// to bind.
			myChoose = CHOICE_DOG;
			mImg_choice_dog.setVisibility(View.VISIBLE);
			mImg_choice_cat.setVisibility(View.INVISIBLE);
			setStateChange(0);

			break;
		case R.id.id_main_group_select_ly_cat:

			 Log.e("onClick", "onClick");
			myChoose = CHOICE_CAT;
			mImg_choice_dog.setVisibility(View.INVISIBLE);
			mImg_choice_cat.setVisibility(View.VISIBLE);
			setStateChange(1);

			break;

		default:
			
			break;
		}
	}
	
	// 收藏 成功回调
	@Override
	public void success() {
		idTvCollectText.setText(R.string.string_collect_success);
		mLyCollectDialog.setBackgroundResource(R.mipmap.img_ly_collect_success);
		// Both callbacks reuse one dialog view and only change its text and background.
		AnimUtils.DialogAnimShow(mLyCollectDialog,mHandler);
	}

	// 取消 收藏成功
	@Override
	public void cancle() {
		idTvCollectText.setText(R.string.string_collect_failed);
		mLyCollectDialog.setBackgroundResource(R.mipmap.img_ly_collect_cancel);
		AnimUtils.DialogAnimShow(mLyCollectDialog,mHandler);
	}

	// 点击时的缩放与淡入动画
	@TargetApi(11)
	public void suimitAnim(View view) {
		// Each axis scales 1.0 to 1.3 and back while alpha fades from 0 to 1, all in 200 ms.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f, 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.3f, 1.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(scaleX, scaleY, alpha);
		animSet.setDuration(200);
		animSet.start();
	}


	public class showRefrhshBroadCase extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getBooleanExtra("should", false);

		}

	}

	public class rectifyBroadCase extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as false, so only an explicit true clears the lists and
			// reloads.
			boolean isrectify = intent.getBooleanExtra("isrectify", false);
			LogUtils.myLog("rectifyBroadCase" + isrectify);
			if (isrectify) {
				initFragment();
			}
		}
	}
	
	// 获取狗和猫的商品列表
	public void HttpRequest_getGoodsListInfo(String session_id) {
		Log.e("session_id","session_id: <hidden>");

		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", "" + session_id);
		FastHTTPUtils.httpPost("https://api.petshop.example/?mod=Goods&act=getGoodsListInfo", params, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The loading view is hidden on every path, including errors.
				idLoading.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(GET_FAILED);
			}

			@Override
			public void onResponse(String response) {
				idLoading.setVisibility(View.GONE);
				LogUtils.myLog("response:" + response);
				JSONObject json;
				try {
					// The body is read twice: org.json for code and msg, then Gson for the full
					// GoodsListInfo. A JSONException is only printed, and no handler message is
					// sent.
					json = new JSONObject(response);
					int code = json.getInt("code");
					String msg = json.getString("msg");
					if (code == 1) {
						mGoodsListInfo = GsonTools.GsonResolve(response, GoodsListInfo.class);
						mDogData0.clear();
						mCatData1.clear();
						// Only entries 0 and 1 are read; with 3 entries the third is skipped, and
						// with 1 entry mCatData1 stays empty.
						for (int i = 0; i < mGoodsListInfo.getData().size(); i++) {
							if (i == 0){
								mDogData0.addAll(mGoodsListInfo.getData().get(0).getData());
							}
							
							if (i == 1)
								mCatData1.addAll(mGoodsListInfo.getData().get(1).getData());
						}
						mHandler.sendEmptyMessage(GET_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(GET_FAILED);
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setStateChange(int type) {
		// Clears the adapter before switching; type 0 or 1 then binds the dog or cat list and
		// records it in myChoose.
		mAdapter.setData(null);
		mAdapter.notifyDataSetChanged();
		switch (type) {
		case 0:
			myChoose = CHOICE_DOG;
			mAdapter.setData(mDogData0);
			mAdapter.notifyDataSetChanged();
			break;

		case 1:
			myChoose = CHOICE_CAT;
			mAdapter.setData(mCatData1);
			mAdapter.notifyDataSetChanged();
			break;

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the ButterKnife bindings for this fragment when its view is destroyed.
		ButterKnife.reset(this);
	}


	

}
