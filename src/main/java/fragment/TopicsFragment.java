/*
 * Shows a paged list of topics. onCreateView requests page 1 from the topic list endpoint, binds
 * the views and attaches a TopicsAdapter over the shared mList. A successful response appends its
 * page to mList and posts GET_SUCCESS to mHandler, which refreshes the adapter and ends the
 * pull-down header; a server failure posts GET_FAILED instead. A pull-down clears mList and asks
 * for page 1 again after a delay, while MyScrollListener asks for the next page when scrolling
 * stops at the last row. The adapter's callback shows or hides the go-up button, which scrolls
 * back to the top with a short pulse.
 */
package fragment;

import adapters.TopicsAdapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.dalmezo.gson.GsonTools;
import com.sydenex.volley.VolleyListener;
import com.umeng.analytics.MobclickAgent;
import com.mibelix.mengqiu.R;
import com.mibelix.view.LoadView;

import ddd.mtrore.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.getFollowTopicList.Datum;
import model.getTopicList.TopicList;

import org.json.JSONException;
import org.json.JSONObject;

import com.mibelix.tools.SPTools;

/**
 * 热门专题fragment
 * 1.网络获取数据
 * 2.上啦加载\下拉刷新
 */
public class TopicsFragment extends Fragment implements AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener, TopicsAdapter.onGoupShowListener {

    /**
     * These four fields are set by TopicsFragment$$ViewInjector.inject and nulled by reset in
     * onDestroyView, so they are null before binding and after the view is destroyed.
     */
    @InjectView(R.id.id_loading)
    LoadView idLoading;
    @InjectView(R.id.id_topics_refresh)
    PullToRefreshView mRefresh;
    @InjectView(R.id.id_topics_recycler)
    ListView mListview;
    @InjectView(R.id.id_topic_goup)
    ImageView mViewGoup;
    private TopicsAdapter topicsAdapter;
    /**
     * This holds the total from the last successful response and starts at 0; MyScrollListener
     * stops paging once mPage equals it.
     */
    public int mTotal;

    /**
     * One list is shared with the adapter. Responses append to it, and a refresh or a new view
     * clears it.
     */
    List<Datum> mList = new ArrayList<>();
    /**
     * These are the message codes mHandler switches on.
     */
    private final int GET_SUCCESS = 0;
    private final int GET_FAILED = 1;
    /**
     * This is the page most recently requested, counting from 1.
     */
    int mPage = 1;
    public View mInflater;
    /**
     * It is set true one second after each request is sent and false when a refresh begins.
     */
    boolean canListener;
    /**
     * The Handler uses the looper of the thread that constructs the fragment, so adapter and
     * header updates run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SUCCESS:
                    topicsAdapter.setData(mList);
                    topicsAdapter.notifyDataSetChanged();
                    // Both outcomes end the header refresh, so the pull-down indicator stops
                    // either way.
                    mRefresh.onHeaderRefreshComplete();
                    break;
                case GET_FAILED:
                    mRefresh.onHeaderRefreshComplete();
                    break;
            }
        }
    };

    @OnClick({R.id.id_topic_goup})
    public void click(View view) {
        // Only the go-up id is handled. It scrolls smoothly to row 0 and pulses the button.
        switch (view.getId()) {
            case R.id.id_topic_goup:
                mListview.smoothScrollToPosition(0);
                suimitAnim(mViewGoup);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first page is requested before the views are bound. The response callback uses
        // idLoading and mRefresh, which are only set by inject below. A view made again starts
        // over at page 1.
        mList.clear();
        mPage = 1;
        HttpRequest_getgetTopicList(SPTools.getUserSession_id(getActivity()), mPage);
        View rootView = inflater.inflate(R.layout.fragment_topics, container, false);
        ButterKnife.inject(this, rootView);
        mRefresh.setOnHeaderRefreshListener(this);
        // Pull-up loading inside the refresh view is switched off; further pages come from
        // MyScrollListener instead.
        mRefresh.setEnablePullLoadMoreDataStatus(false);
        // This has to follow inject, because initAdapter uses mListview.
        initAdapter();
        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void suimitAnim(View view) {
        // It scales both axes 1.0 to 1.3 and back while fading alpha from 0 to 1, all together
        // over 200 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.3f, 1.0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // A new adapter is made for each view. It reports go-up visibility back through
        // goupShowMeth.
        topicsAdapter = new TopicsAdapter(getActivity());
        topicsAdapter.setData(mList);
        mListview.setAdapter(topicsAdapter);
        topicsAdapter.setOnGoupShowListener(this);
        // The list is given MyScrollListener, not this fragment's own empty scroll methods.
        mListview.setOnScrollListener(new MyScrollListener());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking under this name starts here and ends in onPause.
        MobclickAgent.onPageStart("专题");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("专题");
    }

    /**
     * 热门专题接口
     */
    public void HttpRequest_getgetTopicList(String session_id, int page) {
        Map<String, String> params = new HashMap<>();
        // Both values are sent as strings, and a null session_id becomes the text "null" through
        // the concatenation.
        params.put("session_id", "" + session_id);
        params.put("page", "" + page);
        FastHTTPUtils.httpPost("https://api.sample-app.example/?mod=Topic&act=getTopicList", params, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // mRefresh is null when the view was never bound or has been reset, so the header
                // is ended only while a view exists.
                if (mRefresh!=null){
                    mRefresh.onHeaderRefreshComplete();
                }
            }

            @Override
            public void onResponse(String response) {
                Log.e("response", "response:" + response);
                // When idLoading is null, the whole response is dropped, data included.
                if (idLoading == null) return;
                idLoading.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing code or msg key throws JSONException, which the catch only prints,
                    // so no handler message is sent.
                    int code = json.getInt("code");
                    String message = json.getString("msg");
                    // With code 1, the page is appended to mList, not swapped in. Only
                    // onHeaderRefresh and a new view clear the list.
                    if (code == 1) {
                        TopicList topicList = GsonTools.GsonResolve(response, TopicList.class);
                        if (!"".equals(topicList.getTotal())) {
                            mTotal = topicList.getTotal();
                        }
                        List<Datum> data = topicList.getData();
                        mList.addAll(data);
                        // The adapter update goes through mHandler rather than being done inside
                        // this callback.
                        mHandler.sendEmptyMessage(GET_SUCCESS);
                        Log.e("getgetTopicList:" + topicList.getTotal(), "getgetTopicList" + topicList.toString());
                    } else {
                        mHandler.sendEmptyMessage(GET_FAILED);
                        // Any code other than 1 shows the server's msg as a toast.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // This timer counts from when the request is sent, not from when the response arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canListener = true;
            }

        }, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the bound fields here is what the null checks in the response callbacks rely on.
        ButterKnife.reset(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The old rows stay visible for 1.5 s before clearing; the header is ended later by the
        // response or error callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mList.clear();
                canListener = false;
                mPage = 1;
                HttpRequest_getgetTopicList(SPTools.getUserSession_id(getActivity()), mPage);

            }
        }, 1500);
    }

    @Override
    public void goupShowMeth(boolean should) {
        // The adapter calls this to set visibility. INVISIBLE keeps the button's layout space.
        if (should) {
            mViewGoup.setVisibility(View.VISIBLE);
        } else {
            mViewGoup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks for the next page when scrolling comes to rest with the last row on screen.
     */
    class MyScrollListener implements AbsListView.OnScrollListener {
        /**
         * These hold the index and on-screen Y of the last row at the previous bottom load; 0 and
         * 0 mean nothing is remembered.
         */
        private int getLastVisiblePosition = 0;
        private int lastVisiblePositionY = 0;


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.e("1111", "111111");
            if (scrollState == SCROLL_STATE_IDLE) {
                // This holds only when the final adapter row is visible, for example last visible
                // position 19 with 20 rows.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // The last child view is that final row, and its screen Y tells a new arrival
                    // from the same resting spot.
                    View v = view.getChildAt(view.getChildCount() - 1);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                    int y = location[1];
                    // A load happens when the row index or its on-screen Y differs from the
                    // remembered pair, which stops a repeated idle at the same spot from loading
                    // again.
                    if (view.getLastVisiblePosition() != getLastVisiblePosition || lastVisiblePositionY != y) {//第一次拖至底部
                        getLastVisiblePosition = view.getLastVisiblePosition();
                        lastVisiblePositionY = y;
                        // The pair is already stored, so idling again at the same spot does
                        // nothing. With mTotal 3 and mPage 3, only the toast shows.
                        if (mPage == mTotal) {
                            Toast.makeText(getActivity(), "到底了！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // mPage rises before the request, and its response is appended to mList.
                        mPage++;
                        isLastRow = false;
                        HttpRequest_getgetTopicList(SPTools.getUserSession_id(getActivity()), mPage);
                        return;
                    } else if (view.getLastVisiblePosition() == getLastVisiblePosition && lastVisiblePositionY == y) {//第二次拖至底部
                        return;
                    }

                }
                // The pair is cleared when scrolling stops away from the bottom, so the next
                // arrival counts as new.
                getLastVisiblePosition = 0;
                lastVisiblePositionY = 0;
            }
        }

        /**
         * It is set by onScroll and cleared before each next-page request.
         */
        boolean isLastRow;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // For example, first 15 plus visible 5 equals total 20, so the last row is on screen.
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0)
            {
                isLastRow = true;
            }
        }

    }
}
