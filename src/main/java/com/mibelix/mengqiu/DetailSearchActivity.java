/*
 * Shows search results for a keyword passed in the launching intent, loaded page by page from a
 * search endpoint into a grid. onCreate requests page 1 and binds the views. The request callback
 * parses the response, stores the total page count and posts GET_SUCCESS to mHandler, which
 * appends that page to mData and refreshes the adapter. A scroll listener asks for the next page
 * when the grid comes to rest on its last item. onHeaderRefresh, when called, restarts from page 1
 * after a delay. The activity also serves as the adapter's collect listener and shows an animated
 * notice.
 */
package com.mibelix.mengqiu;

import adapters.DetailSortAdapter_GV;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.dalmezo.gson.GsonTools;
import com.sydenex.utils.AnimUtils;
import com.sydenex.volley.VolleyListener;
import com.umeng.analytics.MobclickAgent;
import com.mibelix.view.LoadView;

import ddd.mtrore.view.BaseGridView;
import ddd.mtrore.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.CollectListener;

import model.getGroupGoodsInfo.Datum;
import model.getGroupGoodsInfo.GoodsList;

import org.json.JSONException;
import org.json.JSONObject;

import com.mibelix.tools.LogUtils;
import com.mibelix.tools.SPTools;

public class DetailSearchActivity extends Activity implements CollectListener, PullToRefreshView.OnHeaderRefreshListener {
    @InjectView(R.id.id_detail_fsort_recycler)
    BaseGridView mListView;
    @InjectView(R.id.id_sort_img_back)
    ImageView idSortImgBack;
    @InjectView(R.id.id_sort_img_search)
    ImageView idSortImgSearch;
    @InjectView(R.id.id_sort_tv_title)
    TextView idSortTvTitle;
    @InjectView(R.id.id_tv_collect_text)
    TextView idTvCollectText;
    @InjectView(R.id.id_img_collect_dialog)
    LinearLayout mLyCollectDialog;
    @InjectView(R.id.id_loading)
    LoadView mLoadView;
    /**
     * Message codes that the request callback sends to mHandler.
     */
    public static final int GET_SUCCESS = 0;
    public static final int GET_FAILED = 1;
    public DetailSortAdapter_GV mAdapter;
    private LinearLayoutManager mLayoutManager;
    public String keyword;            //关键字
    /**
     * Starts at 1 and is advanced before each next-page request; onErrorResponse steps it back,
     * never below 1.
     */
    public int mPage = 1;             //当前加载的页数
    /**
     * Set from each successful response. Until the first one arrives it is 0, so the scroll
     * listener treats any page as the last.
     */
    public int mTotal;                //总页数
    /**
     * Collects every loaded page in order; only the refresh path clears it.
     */
    List<Datum> mData = new ArrayList<>();
    /**
     * The latest parsed response, written by the request callback and read in mHandler's
     * GET_SUCCESS case; each new response replaces the previous one.
     */
    private GoodsList mGoodsList;

    @OnClick({
            R.id.id_sort_img_back,
            R.id.id_sort_img_search
    })
    public void click(View view) {
        switch (view.getId()) {
            case R.id.id_sort_img_back:
                finish();
                break;
            case R.id.id_sort_img_search:

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("keyword");
        // The first page is requested before the layout is set. The response handlers use
        // mLoadView and, through mHandler, mAdapter, and both are set by the lines below.
        Httprequest_getGroupGoodsListInfo(SPTools.getUserSession_id(this), keyword, mPage);
        setContentView(R.layout.activity_detail_search);
        ButterKnife.inject(this);

        idSortTvTitle.setText(keyword);
        // INVISIBLE keeps the notice's space in the layout while hiding it, until success or
        // cancle shows it.
        mLyCollectDialog.setVisibility(View.INVISIBLE);
        mAdapter = new DetailSortAdapter_GV(this);
        // Registers this activity as the adapter's CollectListener, whose success and cancle are
        // implemented below.
        mAdapter.setonCollectListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new MyScrollListener());
    }

    @Override
    public void success() {
        // Both notices reuse the same layout, swapping its text and background before AnimUtils
        // animates it, with mHandler passed along.
        idTvCollectText.setText(R.string.string_collect_success);
        mLyCollectDialog.setBackgroundResource(R.mipmap.img_ly_collect_success);
        AnimUtils.DialogAnimShow(mLyCollectDialog, mHandler);
    }

    @Override
    public void cancle() {
        idTvCollectText.setText(R.string.string_collect_failed);
        mLyCollectDialog.setBackgroundResource(R.mipmap.img_ly_collect_cancel);
        AnimUtils.DialogAnimShow(mLyCollectDialog, mHandler);
    }

    /**
     * Built with no looper argument on the thread that runs onCreate, so handleMessage runs on
     * that thread. The request callback hands results here instead of changing the list directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SUCCESS:
                    // Appends the newest page to the accumulated list; the grid keeps its place.
                    List<Datum> data = mGoodsList.getData();
                    mData.addAll(data);
                    mAdapter.setData(mData);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // After 2000 ms, resets to page 1 and empties the list, refreshing the grid so old items
        // disappear before the new first page arrives and is appended.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPage = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                Httprequest_getGroupGoodsListInfo(SPTools.getUserSession_id(DetailSearchActivity.this), keyword, mPage);
            }
        }, 2000);
    }

    /**
     * Detects that the grid has stopped on its last item and then requests the next page. It
     * remembers the last position and screen y it acted on, so an identical stop does not request
     * again straight away.
     */
    class MyScrollListener implements AbsListView.OnScrollListener {

        boolean isLastRow;

        /**
         * Position and screen y of the last child at the most recent request; both go back to 0
         * whenever an idle state does not start a request.
         */
        private int getLastVisiblePosition = 0;
        private int lastVisiblePositionY = 0;

        /**
         * 当滑动状态改变时调用
         *
         * @param view
         * @param scrollState
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 当不滚动时
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 判断是否滚动到底部
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    //加载更多功能的代码
                    View v = view.getChildAt(view.getChildCount() - 1);
                    // location[1] is the on-screen top y of the last visible child.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    int y = location[1];
                    //当滚动到底的时候才判断

                    if (view.getLastVisiblePosition() != getLastVisiblePosition && lastVisiblePositionY != y) {
                        getLastVisiblePosition = view.getLastVisiblePosition();
                        lastVisiblePositionY = y;
                        // Once mPage reaches mTotal, a toast reports the end and nothing is
                        // requested; with mTotal 3 and mPage 3, no fourth page is fetched.
                        if (mPage >= mTotal) {
                            Toast.makeText(DetailSearchActivity.this, "到底了", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // mPage is advanced first so the request sends the next page number, and a
                        // failed request moves it back.
                        mPage++;
                        Httprequest_getGroupGoodsListInfo(SPTools.getUserSession_id(DetailSearchActivity.this), keyword, mPage);
                        isLastRow = false;
                        // Returning here keeps the saved position and y instead of clearing them
                        // below.
                        return;
                    } else if (view.getLastVisiblePosition() == getLastVisiblePosition && lastVisiblePositionY == y) {

                    }

                }
                getLastVisiblePosition = 0;
                lastVisiblePositionY = 0;
            }
        }

        /**
         * @param firstVisibleItem 第一个可见的item
         * @param visibleItemCount 可见item的总数
         * @param totalItemCount   所有item的总数
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            LogUtils.myLog("totalItemCount" + totalItemCount
                    + " firstVisibleItem" + firstVisibleItem
                    + " visibleItemCount" + visibleItemCount
            );
            // The totalItemCount check rules out an empty grid, where 0 + 0 == 0 would otherwise
            // count as reaching the last row.
            if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0) {
                isLastRow = true;
            }
        }
    }


    /**
     * 按关键字请求搜索商品列表数据
     */
    public void Httprequest_getGroupGoodsListInfo(String session_id, String keyword, int page) {
        // Values are sent as strings. Concatenating with "" turns a null session id or keyword
        // into the text null instead of throwing.
        Map<String, String> _map = new HashMap<>();
        _map.put("session_id", "" + session_id);
        _map.put("keyword", "" + keyword);
        _map.put("page", "" + page);

        FastHTTPUtils.httpPost("https://api.shop.example/?mod=Search&act=searchGoods", _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadView.setVisibility(View.GONE);
                // Undoes the increment made before a next-page request; a failed request for page
                // 3 leaves mPage at 2, and at page 1 it stays 1.
                mPage = Math.max(1, mPage - 1);
                Toast.makeText(DetailSearchActivity.this, "获取商品列表失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.e("search", response);
                // Hides the loading view on any response, including failure codes; the error
                // callback hides it too.
                mLoadView.setVisibility(View.GONE);
                try {
                    // A code of 1 means success and any other code means failure. A body without
                    // an integer code throws, and the catch below only prints the stack trace.
                    int _code = new JSONObject(response).getInt("code");
                    if (_code == 1) {
                        mGoodsList = GsonTools.GsonResolve(response, GoodsList.class);
                        // mTotal is refreshed from every successful page, so the scroll listener's
                        // end check uses the latest total.
                        mTotal = mGoodsList.getTotal();
                        // The list update is done by mHandler, not here; mGoodsList carries the
                        // page to it.
                        mHandler.sendEmptyMessage(GET_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(GET_FAILED);
                        Toast.makeText(DetailSearchActivity.this, "获取商品列表失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must use the same page name so the analytics
        // agent pairs them.
        MobclickAgent.onPageStart("搜索界面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索界面");
        MobclickAgent.onPause(this);
    }
}
