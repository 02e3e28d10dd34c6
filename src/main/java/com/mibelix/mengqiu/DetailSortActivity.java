/*
 * Shows a paged grid of goods for one group, whose id and name arrive as intent extras. onCreate
 * posts the request for page 1 and then binds the views. A successful response is parsed into
 * mGoodsList and mTotal and sends GET_SUCCESS to mHandler, which appends that page to mData and
 * refreshes the adapter. MyScrollListener requests the next page when the grid comes to rest on
 * its last item, until mPage reaches mTotal. The adapter reports collect results through
 * CollectListener, which plays the collect dialog animation. Umeng page tracking starts in
 * onResume and ends in onPause.
 */
package com.mibelix.mengqiu;

import adapters.DetailSortAdapter_GV;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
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

public class DetailSortActivity extends Activity implements CollectListener{

    @InjectView(R.id.id_detail_fsort_gridview)
    BaseGridView mListView;
    @InjectView(R.id.id_sort_img_back)
    ImageView idSortImgBack;
    @InjectView(R.id.id_sort_img_search)
    ImageView idSortImgSearch;
    @InjectView(R.id.id_sort_tv_title)
    TextView idSortTvTitle;

    @InjectView(R.id.id_img_collect_dialog)
    LinearLayout mLyCollectDialog;
    @InjectView(R.id.id_tv_collect_text)
    TextView idTvCollectText;
    /**
     * 分页后需要的变量
     */
    public  int mPage = 1;
    private LinearLayoutManager mLayoutManager;

    private GoodsList mGoodsList;
    /**
     * Taken from the latest successful response and compared directly with mPage; no further page
     * is requested once mPage >= mTotal.
     */
    public int mTotal;
    //handler常量
    public static final int GET_SUCCESS = 0;
    public static final int GET_FAILED = 1;
    public DetailSortAdapter_GV mAdapter;
    List<Datum> mData = new ArrayList<>();

    /**
     * On GET_SUCCESS, reads mGoodsList, which the response callback assigns just before sending,
     * and appends rather than replaces, so mData grows one page at a time; GET_FAILED reaches the
     * default branch and does nothing.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SUCCESS:
                    List<Datum> data = mGoodsList.getData();
                    mData.addAll(data);
                    mAdapter.setData(mData);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    public String group_name;
    public String group_id;


    /**
     * Back closes the screen with a left-to-right slide; the search case has no action.
     */
    @OnClick({R.id.id_sort_img_back, R.id.id_sort_img_search})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.id_sort_img_back:
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                break;
            case R.id.id_sort_img_search:
                break;
            default:
                break;
        }
    }

    /**
     * For the back key, closes with the same slide as the back image, then still passes the event
     * to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取intent传递的值
        Intent intent = getIntent();
        group_id = intent.getStringExtra("group_id");
        group_name = intent.getStringExtra("group_name");

        //获取数据
        Httprequest_getGroupGoodsListInfo(SPTools.getUserSession_id(DetailSortActivity.this), group_id, mPage);
        setContentView(R.layout.activity_detail_fsort);
        ButterKnife.inject(this);

        idSortTvTitle.setText(group_name);

        //动画dialog初始化，先隐藏
        mLyCollectDialog.setVisibility(View.INVISIBLE);

        //初始化adapter
        mAdapter= new DetailSortAdapter_GV(this);
        // Registers this activity so collect outcomes from grid items call success or cancle.
        mAdapter.setonCollectListener(this);
        mListView.setAdapter(mAdapter);

        //设置滑动条监听 （主要用于分页）
        mListView.setOnScrollListener(new MyScrollListener());
    }

    @InjectView(R.id.id_loading)
    LoadView idLoading;


    /**
     * 实现的CollectListener方法
     */
    @Override
    public void success() {
        idTvCollectText.setText(R.string.string_collect_success);
        mLyCollectDialog.setBackgroundResource(R.mipmap.img_ly_collect_success);
        AnimUtils.DialogAnimShow(mLyCollectDialog,mHandler);
    }

    @Override
    public void cancle() {
        idTvCollectText.setText(R.string.string_collect_failed);
        mLyCollectDialog.setBackgroundResource(R.mipmap.img_ly_collect_cancel);
        AnimUtils.DialogAnimShow(mLyCollectDialog,mHandler);
    }

    /**
     * Estimates the scroll offset as the first visible child's height times its position, minus
     * its top; this assumes every child has the same height. For position 3, height 200 and top
     * -50, the result is 50 + 600 = 650. Returns 0 when no child exists.
     */
    public int getScrollY() {
        int scrollY = 0;
        View v = mListView.getChildAt(0);
        //当手指按住listview的时候，v有时候为null，所以需要判断一下v是否为null
        if (v != null) {
            //获取当前GridView显示的第一个子项的索引
            int position = mListView.getFirstVisiblePosition();
            //获取这个子项距离顶部的距离
            int top = v.getTop();
            LogUtils.myLog("top:" + top);
            scrollY = -top + v.getHeight() * position;
        }
        return scrollY;
    }

    public void Httprequest_getGroupGoodsListInfo(String session_id,final String group_id,int page) {
        // Every value is turned into a string by concatenation, so a null session or group id is
        // sent as "null".
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", "" + session_id);
        params.put("group_id", "" + group_id);
        params.put("page", ""+page);
        FastHTTPUtils.httpPost("https://api.example/?mod=Goods&act=getGroupGoodsListInfo", params, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                idLoading.setVisibility(View.GONE);
                // Steps back one page, but never below 1, so the next bottom trigger asks for the
                // failed page again.
                mPage = Math.max(1, mPage - 1);
                Toast.makeText(DetailSortActivity.this, "获取商品列表失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String response) {
                idLoading.setVisibility(View.GONE);
                //获取数据
                Log.e("response", "response------" + response);
                try {
                    // Only code 1 is parsed into goods. Any other code sends GET_FAILED and shows
                    // a toast. A JSONException is only logged, and the loading view has already
                    // been hidden above.
                    int code = new JSONObject(response).getInt("code");
                    if (code == 1){
                        mGoodsList = GsonTools.GsonResolve(response, GoodsList.class);
                        mTotal = mGoodsList.getTotal();
                        mHandler.sendEmptyMessage(GET_SUCCESS);
                    }else{
                        mHandler.sendEmptyMessage(GET_FAILED);
                        Toast.makeText(DetailSortActivity.this, "获取商品列表失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records the last visible position and its on-screen y from the previous trigger, so that
     * coming to rest again at the same bottom does not request another page straight away.
     */
    class MyScrollListener implements AbsListView.OnScrollListener{
        private int getLastVisiblePosition = 0;
        private int lastVisiblePositionY = 0;
        boolean isLastRow;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //当滑动状态为"停止"的时候
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                //判断当可见的列表项的最后一个子项等于列表list的总共数据总条数的时候（换句话说，也就是滚动到list中最后一项啦）
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // Since the last visible position equals count - 1, the last child on screen
                    // is the final item.
                    View v = view.getChildAt(view.getChildCount() - 1);
                    // 得到最后一个子项距离在屏幕上的位置第二值
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    int y = location[1];
                    // Both the position and the y must differ from the recorded ones. For example,
                    // first resting at position 19 with y 1500 records those values and loads the
                    // next page. Resting again at 19 and 1500 skips this branch and falls through
                    // to the reset below, so the stop after that triggers again.
                    if (view.getLastVisiblePosition() != getLastVisiblePosition
                            && lastVisiblePositionY != y) {// 第一次拖至底部

                        // 记录位置值
                        getLastVisiblePosition = view.getLastVisiblePosition();
                        lastVisiblePositionY = y;

                        // Shows "到底了" instead of requesting once mPage has reached mTotal.
                        if (mPage >= mTotal){
                            Toast.makeText(DetailSortActivity.this, "到底了", Toast.LENGTH_SHORT).show();
                        }else{
                            mPage++;
                            isLastRow = false;
                            Httprequest_getGroupGoodsListInfo(SPTools.getUserSession_id(DetailSortActivity.this), group_id, mPage);
                        }

                        // Returning here skips the reset below, so the recorded position and y
                        // survive until the next idle stop.
                        return;
                    } else if (view.getLastVisiblePosition() == getLastVisiblePosition
                            && lastVisiblePositionY == y) {
                        // 代表滑到真正底部
                    }
                }
                // 初始化值
                getLastVisiblePosition = 0;
                lastVisiblePositionY = 0;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            LogUtils.myLog("totalItemCount"+totalItemCount+" firstVisibleItem"+firstVisibleItem+" visibleItemCount"+visibleItemCount);
            // Sets isLastRow when the last item is within the visible range and the list is not
            // empty.
            if ((firstVisibleItem+visibleItemCount) == totalItemCount&&totalItemCount>0){
                isLastRow = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计方法
        MobclickAgent.onPageStart("分类详情");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计方法
        MobclickAgent.onPageEnd("分类详情");
        MobclickAgent.onPause(this);
    }
}
