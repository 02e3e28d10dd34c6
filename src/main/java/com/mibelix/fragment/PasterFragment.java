/*
 * Shows a vertical list of sticker groups for one group id, loaded page by page from the server
 * through getNewStickerListProtocol. Offline, only the first tab has content: the recently used
 * stickers stored locally. Protocol callbacks append results to mAllGroupDataList and post to
 * mHandler, which refreshes the adapter. Reaching the bottom of the list requests the next page
 * until the list reaches the total reported by the first group. readInputString downloads a
 * sticker image and has the handler open PasterDialogActivity.
 */
package com.mibelix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.network.MyNetWork;
import com.dalmezo.network.NetWorkTools;
import com.belvavia.sqlive.DBManager;
import com.mibelix.adapters.PasterFragRecylAdapter;
import com.mibelix.listener.OnRcvScrollListener;
import com.mibelix.mengqiu.PasterDialogActivity;
import com.mibelix.mengqiu.R;
import com.mibelix.mengqiu.protocol.getNewStickerListProtocol;
import com.mibelix.models.StickerGroupInfo;
import com.mibelix.models.StickerInfo;
import com.mibelix.tools.LogUtils;
import com.mibelix.tools.PhoneTools;
import com.mibelix.tools.SPTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PasterFragment extends Fragment implements
		getNewStickerListProtocol.onStickerListener {
	private GridView mGridView;
	private PasterFragRecylAdapter mFargAdapter;
	public static final int GET_DATA_SUCCESS = 0;
	public static final int GET_DATA_ERROR = 1;
	public static final int GET_P_PICTURE_SUCCESS = 2;
	private byte[] pictures;
	private StickerInfo stickerInfo;
	private TextView textShow;
	private String mGroupId;
	private RecyclerView mRecycleView;
	/**
	 * pager is the next page number to request, starting at 1. isLoadingData blocks repeated loads
	 * when the bottom is hit again. groupCount is the server's group total, used to tell when
	 * every page has been loaded.
	 */
	int pager = 1;
	boolean isLoadingData;
	ArrayList<StickerGroupInfo> mAllGroupDataList = new ArrayList<>();
	int groupCount = 0;
	public int currentIndex;

	public PasterFragment() {}

	/**
	 * groupId selects the group to request. currentIndex 0 marks the tab that falls back to
	 * recently used stickers when offline.
	 */
	public PasterFragment(String groupId,int currentIndex) {
		mGroupId = groupId;
		this.currentIndex=currentIndex;
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GET_DATA_SUCCESS:
					// The total is read from the first group in the list, which stays the first
					// page's first entry as later pages are appended.
					if (mAllGroupDataList.size() > 0)
						groupCount = mAllGroupDataList.get(0).getSubgroup_total();
					mFargAdapter.setDataList(mAllGroupDataList);
					mFargAdapter.notifyDataSetChanged();
					break;
				case GET_DATA_ERROR:
					Toast.makeText(getActivity(), msg.obj + "", Toast.LENGTH_SHORT)
							.show();
					break;
				case GET_P_PICTURE_SUCCESS: // 打开贴纸处理页面
					Intent intent = new Intent(getActivity(),
							PasterDialogActivity.class);
					// The raw image bytes travel as "data", and stickerInfo travels as the
					// serializable "class" extra.
					intent.putExtra("data", pictures);
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", stickerInfo);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
			}
		}

		;
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Boolean hasNetWork = NetWorkTools.getNetworkIsAvailable(getActivity());
		View view = inflater.inflate(R.layout.fragment_paster, container, false);
		initView(view);
		// 判断有无网络
		if (hasNetWork) {
			initData(mGroupId);
		} else {
			// Offline, tab 0 wraps the local recently used stickers in a single group with id "0",
			// and every other tab shows the no-network text.
			if (currentIndex == 0) { // 无网络时只加载本地最近使用的贴纸数据，groupId=0
				ArrayList<StickerInfo> mCurrentUseStikerList = DBManager.getInstance(getActivity()).query();
				if (mCurrentUseStikerList.size() > 0) {
					StickerGroupInfo mGroupInfo = new StickerGroupInfo("0", "最近使用", "",1, mCurrentUseStikerList);
					ArrayList<StickerGroupInfo> mLocalGroupInfoList = new ArrayList<>();
					mLocalGroupInfoList.add(mGroupInfo);
					mAllGroupDataList.addAll(mLocalGroupInfoList);
					textShow.setVisibility(View.GONE);
				}else{
					textShow.setVisibility(View.VISIBLE);
				}
			} else {
				textShow.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	/**
	 * @param groupId 类型分组
	 */
	private void initData(String groupId) {
		getNewStickerListProtocol _protocol = new getNewStickerListProtocol()
				.setOnStickerListener(this);
		// The request carries the session id, the group, the current page and the app version; the
		// reply arrives through getStickerSuccess or getStickerFailed.
		_protocol.setSession_id(SPTools.getUserSession_id(getActivity())); // 用户会话id
		_protocol.setGroup_id(groupId);
		_protocol.setPage(pager + "");
		_protocol.setVersion(PhoneTools.getPhoneAppVersionName(getActivity())); // 版本
		new MyNetWork().send(_protocol, MyNetWork.POST);

	}

	private void initView(View inflate) {
		textShow = (TextView) inflate.findViewById(R.id.id_text_nonetwork_text);
		this.mRecycleView = (RecyclerView) inflate.findViewById(R.id.id_paster_recycler);
		this.mRecycleView.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		this.mRecycleView.setLayoutManager(llm);
		mFargAdapter = new PasterFragRecylAdapter(getActivity(),mAllGroupDataList);
		this.mRecycleView.setAdapter(mFargAdapter);
		mRecycleView.setOnScrollListener(new OnRcvScrollListener() {
		@Override
		public void onBottom() {
			super.onBottom();
			// When no load is running, this either requests the next page or shows an end-of-list
			// toast, and sets the flag in both cases. A bottom hit while the flag is set clears it
			// after 1.5 seconds.
			if (!isLoadingData) {
				if (mAllGroupDataList.size() < groupCount) {
					getMoreData();
				} else {
					Toast.makeText(getActivity(), "_(:3 」∠)_到底啦！", Toast.LENGTH_SHORT).show();
				}
				isLoadingData = true;
			} else {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isLoadingData = false;
					}
				}, 1500);
			}
		}
	});
	}

	public void sendBroad(byte[] byt, String tickerId) {
		LogUtils.myLog(tickerId);
		Intent intent = new Intent();
		// The extra names "imgpath" and "tickerId" match the ones PasterChoiceBroadCase reads.
		intent.setAction("com.choice");
		intent.putExtra("imgpath", byt);
		intent.putExtra("tickerId", tickerId);
		getActivity().sendBroadcast(intent);
	}

	public byte[] readInputString(String url) throws IOException {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		// 打开到此 URL 的连接并返回一个用于从该连接读入的 InputStream。
		try (InputStream is = new URL(url).openStream()) {
			// Reads the stream in chunks of 2048 bytes until read returns -1, writing only the i
			// bytes actually read each time.
			byte[] byt = new byte[2048];
			int i = -1;
			while ((i = is.read(byt)) != -1) {
				outstream.write(byt, 0, i);
			}
			outstream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// An IOException propagates before this point. A malformed URL is caught and arrives here
		// with an empty array, which the handler still passes on.
		pictures = outstream.toByteArray();
		mHandler.sendEmptyMessage(GET_P_PICTURE_SUCCESS);
		return outstream.toByteArray();
	}


	/**
	 * 加载更多
	 */
	private void getMoreData() {
		// The page number is advanced before the request, so the first call fetches page 2.
		pager++;
		initData(mGroupId);
	}

	@Override
	public void getStickerSuccess(ArrayList<StickerGroupInfo> groupDataList) {
		// New groups are appended, so pages accumulate, and clearing the flag lets the next bottom
		// hit load more.
		mAllGroupDataList.addAll(groupDataList);
		mHandler.sendEmptyMessage(GET_DATA_SUCCESS);
		isLoadingData = false;
	}

	@Override
	public void getStickerFailed(String errorMsg) {
		// The error text travels in msg.obj, and the handler shows it as a toast.
		Message msg = new Message();
		msg.what = GET_DATA_ERROR;
		msg.obj = errorMsg;
		mHandler.sendMessage(msg);
	}
}
