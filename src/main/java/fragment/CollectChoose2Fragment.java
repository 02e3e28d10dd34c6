/*
 * Shows the user's followed topics in a paged list with pull-to-refresh, and lets each row be
 * unfollowed. Network callbacks append to mList or record a removal, then send a message to
 * mHandler, which updates the empty-state layout, the adapter and the refresh header. mPage is
 * shared by the first load, the header refresh, the broadcast receiver and the scroll listener.
 * Every reload resets it to 1 and clears mList, while reaching the bottom increments it and
 * appends. The receiver is registered in onCreateView and unregistered in onDestroyView, so those
 * two calls must stay paired.
 */
package fragment;

import adapters.AllDeviceAdapter2;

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
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.dalmezo.gson.GsonTools;
import com.sydenex.volley.VolleyListener;
import com.mibelix.mengqiu.R;

import customlistview.CustomListView;

import ddd.mtrore.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.getFollowTopicList.Datum;
import model.getFollowTopicList.FollowTopicList;

import org.json.JSONException;
import org.json.JSONObject;

import com.mibelix.tools.SPTools;

public class CollectChoose2Fragment extends Fragment implements CustomListView.couldChangeListener,AllDeviceAdapter2.OnBtnClickListener, PullToRefreshView. OnHeaderRefreshListener {

    public View inflate;
    @InjectView(R.id.id_detail_topic_recycler)
    ListView mListView;
    public FollowTopicList mTopicList;
    @InjectView(R.id.id_activity_detail_topic_refreshly)
    PullToRefreshView mSwipeRefreshView;
    @InjectView(R.id.id_ly_notone)
    LinearLayout mLyNotone;
    /**
     * Holds only the query part of the list request; the requests below post to literal URLs
     * instead of reading this constant or URL_CANCLE_TOPIC.
     */
    public static final String URL2 = "mod=Topic&act=getFollowTopicList";
    ArrayList<Datum> mList = new ArrayList<>();
    AllDeviceAdapter2 mAdapter;
    int mPage = 1;
    public static final int GET_SUCCESS = 0;
    public static final int GET_FAILED = 1;
    public static final int CANCLE_SUCCESS = 2;
    public static final int CANCLE_FAILED = 3;
    public CancleTopicBroad mBroad;
    public static final String TAG="com.change";
    public static final String URL_CANCLE_TOPIC = "mod=Topic&act=unfollowTopic";
    /**
     * Set from the last successful list response; the scroll listener compares it with mPage to
     * decide whether another page exists.
     */
    int mTotal;
    /**
     * Index into mList of the most recently clicked row. CANCLE_SUCCESS removes this index, so it
     * must still point at that row when the unfollow reply arrives.
     */
    int deletepositon;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and
     * every view and adapter update from the network callbacks goes through here.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_SUCCESS:
                    // The empty-state layout is shown when mList has no rows and hidden otherwise;
                    // INVISIBLE keeps its space in the layout.
                    if(mList.size()<=0){
                        mLyNotone.setVisibility(View.VISIBLE);
                    }else {
                        mLyNotone.setVisibility(View.INVISIBLE);
                    }
                    mSwipeRefreshView.onHeaderRefreshComplete();
                    mAdapter.setData(mList);
                    // The whole accumulated mList is handed to the adapter each time, so a newly
                    // appended page shows below the earlier ones.
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
                case GET_FAILED:
                    mSwipeRefreshView.onHeaderRefreshComplete();
                    break;
                case CANCLE_SUCCESS:
                    // Removes the row recorded in onClick, refreshes the adapter and then repeats
                    // the empty check, so unfollowing the last topic shows the empty layout.
                    mList.remove(deletepositon);
                    mAdapter.setData(mList);
                    mAdapter.notifyDataSetChanged();
                    if(mList.size()<=0){
                        mLyNotone.setVisibility(View.VISIBLE);
                    }else {
                        mLyNotone.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }

        }
    };


    public CollectChoose2Fragment() {
    }

    /**
     * Each call creates a new receiver and replaces mBroad, so it runs once per created view to
     * match the single unregisterBoradcase call in onDestroyView.
     */
    public void registerBoradcase() {
        this.mBroad = new CancleTopicBroad();
        IntentFilter _filter = new IntentFilter();
        _filter.addAction(TAG);
        getActivity().registerReceiver(mBroad, _filter);
    }

    public void unregisterBoradcase() {
        getActivity().unregisterReceiver(mBroad);
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Waits 1500 ms, then clears the list, returns to page 1 and refetches. The header keeps
        // its refreshing state until the handler calls onHeaderRefreshComplete on GET_SUCCESS or
        // GET_FAILED.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mPage = 1;
                HttpRequest_getFollowTopicList(SPTools.getUserSession_id(getActivity()));
            }
        },1500);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Resetting mList and mPage here makes a recreated view start again from page 1 instead of
        // appending to rows kept from an earlier view.
        mList.clear();
        mPage = 1;
        HttpRequest_getFollowTopicList(SPTools.getUserSession_id(getActivity()));
        inflate = inflater.inflate(R.layout.fragment_collect_choose2, container, false);
        // inject must run before the listener calls below, since it fills mListView,
        // mSwipeRefreshView and mLyNotone.
        ButterKnife.inject(this, inflate);
//设置广播接收者
        registerBoradcase();
         mListView.setOnScrollListener(new MyOnScrollListener());
        mSwipeRefreshView.setOnHeaderRefreshListener(this);
        // More pages are loaded by MyOnScrollListener rather than by this view's pull-up loading,
        // which is switched off.
        mSwipeRefreshView.setEnablePullLoadMoreDataStatus(false);
        mAdapter=new AllDeviceAdapter2(getActivity());
        // Row button clicks come back to onClick(int), which unfollows the topic in that row.
        mAdapter.setDelListener(this);

        return inflate;
    }
    /**
     * Posts session_id and the current mPage. On code 1 the page's items are appended to mList and
     * mTotal is updated before GET_SUCCESS is sent; any other code sends GET_FAILED and shows a
     * toast. Example: after two pages of ten items, mList holds 20 rows and a third page appends
     * from index 20.
     */
    public void HttpRequest_getFollowTopicList(String session_id) {
        Map<String, String> _map = new HashMap<>();
        _map.put("session_id", session_id + "");
        _map.put("page", mPage + "");
        FastHTTPUtils.httpPost("https://api.example/?mod=Topic&act=getFollowTopicList", _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getView() is null once the view is destroyed, so late replies are dropped
                // instead of reaching views that reset has nulled.
                if (getView() != null) mHandler.sendEmptyMessage(GET_FAILED);
            }

            @Override
            public void onResponse(String response) {
                Log.e("response", "response:" + response);
                if (getView() == null) return;
                try {
                    JSONObject _json = new JSONObject(response);
                    int _code = _json.getInt("code");
                    if (_code == 1) {
                        mTopicList = GsonTools.GsonResolve(response, FollowTopicList.class);
                        List<Datum> mData = mTopicList.getData();
                        mList.addAll(mData);
                        mTotal=mTopicList.getTotal();
                        mHandler.sendEmptyMessage(GET_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(GET_FAILED);
                        Toast.makeText(getActivity(), "获取商品列表失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts the session and topic id. Only code 1 sends CANCLE_SUCCESS, and the server's msg is
     * shown as a toast in both cases, so the local row is removed only after the server confirms.
     */
    public void HttpRequest_unfollowTopic(String session_id, String topic_id) {
        Map<String, String> _map = new HashMap<>();
        _map.put("session_id", session_id + "");
        _map.put("topic_id", topic_id + "");
        FastHTTPUtils.httpPost("https://api.example/?mod=Topic&act=unfollowTopic", _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
            @Override
            public void onResponse(String response) {
                if (getView() == null) return;
                try {
                    JSONObject _json = new JSONObject(response);
                    Log.e("response", "response:" + response);
                    int _code = _json.getInt("code");
                    String _msg = _json.getString("msg");
                    if (_code == 1) {
                        mHandler.sendEmptyMessage(CANCLE_SUCCESS);
                        Toast.makeText(getActivity(), _msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), _msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset nulls the injected views, which is why the network callbacks check getView()
        // before posting to the handler.
        ButterKnife.reset(this);
        unregisterBoradcase();
    }


    @Override
    public void moveChange(Boolean ismove) {

    }

    @Override
    public void onClick(int position) {
         // Stored before the request so that the success message knows which row to drop.
         deletepositon = position;
        Datum _item = mList.get(position);
        if(_item !=null){
            HttpRequest_unfollowTopic(SPTools.getUserSession_id(getActivity()),_item.getTopicId());
        }
    }

    /**
     * Reloads from page 1 when the TAG action arrives with the extra ischange set to true; a false
     * or missing extra leaves the list untouched.
     */
    public class CancleTopicBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
               boolean ischange = intent.getBooleanExtra("ischange", false);
                 if (ischange ){
                     mList.clear();
                     mAdapter.notifyDataSetChanged();
                     mPage = 1;
                     HttpRequest_getFollowTopicList(SPTools.getUserSession_id(getActivity()));
                 }
        }
    }

    /**
     * Loads the next page when the list comes to rest with its last item on screen.
     */
    class MyOnScrollListener implements AbsListView.OnScrollListener {
        /**
         * Remember the last visible position and the on-screen y of the last child at the previous
         * bottom stop, so repeated idle events at the same spot act only once.
         */
        private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;
        boolean isLastRow = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            {
                // Continues only when the last adapter item is visible; getChildAt(getChildCount()
                // - 1) is then that item's view.
                if (view.getLastVisiblePosition() == (view.getCount() - 1))
                {
                    View v = view.getChildAt(view.getChildCount() - 1);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    int y = location[1];
                    // A different position or y means a new arrival at the bottom, for example
                    // after a page was appended and the last position moved from 9 to 19. That
                    // triggers one load or one toast, while identical values mean the same stop
                    // and return without action.
                    if (view.getLastVisiblePosition() != getLastVisiblePosition || lastVisiblePositionY != y)
                    {
                        // 第一次拖至底部
                        getLastVisiblePosition = view.getLastVisiblePosition();
                        lastVisiblePositionY = y;
                        // Example: with mTotal at 3, reaching the bottom on pages 1 and 2 loads
                        // the next page, and at mPage 3 only the end-of-list toast appears.
                        if (mPage >= mTotal){//到底了
                            Toast.makeText(getActivity(), "到底了", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getActivity(), "加载更多", Toast.LENGTH_SHORT).show();
                            mPage++;
                            isLastRow = false;
                            HttpRequest_getFollowTopicList(SPTools.getUserSession_id(getActivity()));
                        }
                        return;
                    }
                    else if (view.getLastVisiblePosition() == getLastVisiblePosition && lastVisiblePositionY == y)
                    {
                        return;
                    }
                }
                // Stopping anywhere but the bottom clears the stored values, so coming back to the
                // bottom later counts as a new arrival.
                getLastVisiblePosition = 0;
                lastVisiblePositionY = 0;
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Pull-to-refresh is enabled only while the first row is at the top, so a downward
            // drag in the middle of the list scrolls it instead of refreshing.
            mSwipeRefreshView.setEnabled(firstVisibleItem == 0);
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                isLastRow = true;

            }
        }
    }
}
