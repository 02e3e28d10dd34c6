/*
 * Runs the home pet list screen. On creation it inflates the layout, registers a city broadcast
 * receiver and logs in by device id; only the login response starts the banner load and page 1 of
 * the list. Network responses reach mHandler as GET_SUCCESS or GET_ERROR messages. mHandler
 * appends each page to allList and gives the whole list to the adapter. Pull-down refresh and
 * reaching the list bottom both go through initMengwoData and share mPage, mTotal and allList:
 * refresh clears and restarts at page 1, while reaching the bottom increments mPage. onDestroyView
 * unregisters the receiver and nulls the injected views, so the callbacks check getView() before
 * touching the UI.
 */
package fragment;

import adapters.MengwoAdapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cityselect.select_city.CitySelectBroadCase;

import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.dalmezo.gson.GsonTools;
import com.mibelix.tools.PhoneTools;
import com.sydenex.volley.VolleyListener;
import com.umeng.analytics.MobclickAgent;
import com.mibelix.mengqiu.R;
import com.mibelix.mengqiu.SelectCityActivity;

import ddd.mtrore.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.loginbyudid.LoginByUDID;
import model.mengwo.Datum;
import model.mengwo.MengwoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.SPTools;

/**
 * 首页
 */
public class MainFragment extends Fragment implements CitySelectBroadCase.onCityListener, MengwoAdapter.onGoupShowListener {
    /**
     * Root view built in onCreateView; ButterKnife looks up the injected fields inside it.
     */
    public View inflate;

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause, so the two analytics
        // calls pair up.
        MobclickAgent.onPageStart("萌窝"); //统计页面

    }
        @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("萌窝");
    }
    @TargetApi(11)
    public void suimitAnim(View view) {
        ObjectAnimator s1 = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.3f, 1);
        ObjectAnimator s2 = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.3f, 1);
        ObjectAnimator s3 = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        AnimatorSet _aniset = new AnimatorSet();
        _aniset.playTogether(s1, s2,s3);
        _aniset.setDuration(200);
        _aniset.start();

    }
    @InjectView(R.id.id_mengwo_listview)
    ListView mListview;
    @InjectView(R.id.id_mengwo_pullview)
    PullToRefreshView mPullview;


    /**
     * Message codes mHandler switches on; a GET_SUCCESS message carries the page's
     * ArrayList<Datum> in obj.
     */
    public static final int GET_SUCCESS = 0;
    public static final int GET_ERROR = 1;
    public MengwoAdapter mAdapter;
    public View headview;
    public CitySelectBroadCase ctBroad;
    /**
     * Bound to two views. The city text starts SelectCityActivity through the host activity with
     * GO_CITITY_SELECT, so the result goes to the activity's onActivityResult, not this
     * fragment's. The go-up image scrolls the list back to position 0 and pops itself with
     * suimitAnim.
     */
    @OnClick({R.id.id_frag_temai_go_city, R.id.id_main_goup})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.id_frag_temai_go_city:
                getActivity().startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), GO_CITITY_SELECT);

                break;
            case R.id.id_main_goup:
                mListview.smoothScrollToPosition(0);
                suimitAnim(mMainGoup);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_main, container, false);
        registCitySelect();//注册广播，监听城市选择的变化
        headview = getActivity().getLayoutInflater().inflate(R.layout.head_main_listview, null);
        // The login request goes out before the views are injected. Its response handler returns
        // early while getView() is null, so it touches no fields before onCreateView has returned.
        HttpRequest_LoginByUDID(getActivity());//按设备ID登录
        mAdapter = new MengwoAdapter(getActivity());
        mAdapter.setOnGoupShowListener(this);

        // Must precede the lines below, which use mShowbar, mListview and mPullview.
        ButterKnife.inject(this, inflate);

        mShowbar.setVisibility(View.GONE);
        // The header is added before setAdapter because older ListView versions throw if a header
        // is added after an adapter is set. The header also counts in getCount(), which
        // MyScrollListener's bottom check relies on.
        mListview.addHeaderView(headview);
        mListview.setAdapter(mAdapter);


        // The show bar is visible only while the pull view reports movement and is hidden again
        // when it stops.
        mPullview.setOnScrollMoveListener(new PullToRefreshView.onScrollMoveListener() {
            @Override
            public boolean showmove(boolean ismove) {
                if (ismove) {
                    mShowbar.setVisibility(View.VISIBLE);
                } else {
                    mShowbar.setVisibility(View.GONE);
                }
                //是否允许下拉不回弹
                return false;
            }
        });

        mListview.setOnScrollListener(new MyScrollListener());
        // Pull-up loading on the pull view is off; further pages come from MyScrollListener
        // instead.
        mPullview.setEnablePullLoadMoreDataStatus(false);
        mPullview.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Waits 2000 ms, then clears allList and reloads page 1. The header spinner stays
                // until mHandler calls onHeaderRefreshComplete on a success or error message.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        allList.clear();
                        mPage = 1;
                        initMengwoData();
                    }
                }, 2000);
            }


        });
        return inflate;

    }

    /**
     * Posts the device id, app version, OS version, model and an empty user_city. Errors are
     * ignored, so a failed login leaves both the banner and the list unloaded. On success the
     * parsed LoginByUDID is saved through utils.SPTools. The session id for the banner request is
     * then read from com.mibelix.tools.SPTools.
     */
    public void HttpRequest_LoginByUDID(Context context) {
        Map<String, String> _map = new HashMap<>();
        // The ""+ prefix makes each value a String; a null result becomes the text "null" rather
        // than a null entry.
        _map.put("udid", ""+PhoneTools.getDriviceID(context));
        _map.put("device_type", "Android");
        _map.put("app_version", PhoneTools.getPhoneAppVersionName(context));
        _map.put("os_version", ""+PhoneTools.getSystemVersion(context));
        _map.put("device_name", ""+PhoneTools.getPhoneModel(context));
        _map.put("user_city", "");

        FastHTTPUtils.httpPost("https://api.example/?mod=Login&act=LoginByUDID", _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
            @Override
            public void onResponse(String response) {
                // getView() is null when the view is gone or not yet returned, so a late response
                // is dropped.
                if (getView() == null) return;
                LoginByUDID _loginByUDID = GsonTools.GsonResolve(response, LoginByUDID.class);
                SPTools.setLoginByUDID(getActivity(), _loginByUDID);
                // Resetting allList and mPage makes the login response start a fresh list, even if
                // a refresh loaded pages first.
                allList.clear();
                mPage = 1;
                initBannerData(com.mibelix.tools.SPTools.getUserSession_id(getActivity()));//广告获取
                initMengwoData();
            }
        });
    }

    /**
     * Listens for the "com.city" action and calls cityselect on this fragment. The same ctBroad
     * instance must be passed to unregisterReceiver, which unRegistitySelect does from
     * onDestroyView.
     */
    public void registCitySelect() {
        ctBroad = new CitySelectBroadCase().setonCityListener(this);
        IntentFilter _intent = new IntentFilter();
        _intent.addAction("com.city");
        getActivity().registerReceiver(ctBroad, _intent);
    }

    public void unRegistitySelect(){
        getActivity().unregisterReceiver(ctBroad);

    }


    /**
     * mPage is the page last requested, starting at 1. mTotal is the page count from the latest
     * successful response; MyScrollListener stops paging when mPage equals it.
     */
    int mPage = 1;
    int mTotal;
    /**
     * Requests page mPage with the stored session id. A reply with code 1 is parsed into
     * MengwoInfo and its data list is sent as GET_SUCCESS. Any other code, or a network error
     * while the view exists, sends GET_ERROR so the refresh header closes. A body that is not JSON
     * or lacks "code" throws JSONException, which is only printed, and no message is sent.
     */
    public void initMengwoData() {
        Map<String, String> map = new HashMap<>();

        map.put("session_id", com.mibelix.tools.SPTools.getUserSession_id(getActivity()));

        map.put("page", "" + mPage);//当前页数

        FastHTTPUtils.httpPost("https://api.example/?mod=Pets&act=getPetsList", map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() != null) mHandler.sendEmptyMessage(GET_ERROR);
            }

            @Override
            public void onResponse(String response) {
                if (getView() == null) return;
                try {
                    int code = new JSONObject(response).getInt("code");
                    if (code == 1) {
                        MengwoInfo mengwoInfo = GsonTools.GsonResolve(response, MengwoInfo.class);
                        Message _msg = new Message();
                        _msg.what = GET_SUCCESS;
                        _msg.obj = mengwoInfo.getData();
                        mHandler.sendMessage(_msg);
                        // total is parsed as a decimal integer. For example, "5" lets the scroll
                        // listener go on requesting pages up to mPage 5.
                        mTotal = Integer.valueOf(mengwoInfo.getTotal());
                    } else {

                        mHandler.sendEmptyMessage(GET_ERROR);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("megnwo", "response:" + response);
            }
        });
    }

    /**
     * Replaced, not appended to, by each successful banner response.
     */
    ArrayList<String> urlist = new ArrayList<String>();

    /**
     * When code is 1, collects the "url" string of every element of the "data" array, in order,
     * and passes the list to a new BannerFragment. Errors and other codes leave the banner area as
     * it was.
     */
    private void initBannerData(String session_ID) {
        Map<String, String> map = new HashMap<>();
        map.put("session_id", session_ID);
        FastHTTPUtils.httpPost("https://api.example/?mod=Banner&act=getBannerInfo", map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(String response) {
                if (getView() == null) return;
                try {
                    JSONObject _json = new JSONObject(response);
                    if (_json.getInt("code") == 1) {
                        JSONArray _data = _json.getJSONArray("data");
                        urlist = new ArrayList<String>();
                        for (int i = 0; i < _data.length(); i++) {
                            JSONObject _arrayJson = _data.getJSONObject(i);
                            String url = _arrayJson.getString("url");
                            urlist.add(url);
                        }
                        initBannerFragment(urlist);//传给轮播图Fragment
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces whatever is in id_fly_main with a fresh BannerFragment. commitAllowingStateLoss
     * lets the commit go through even if the response arrives after the state was saved; the
     * change is then not restored.
     */
    public void initBannerFragment(ArrayList<String> urlList) {
        FragmentManager _FM = getChildFragmentManager();
        BannerFragment bannerFragment = new BannerFragment();
        bannerFragment.setUrls(urlList);
        _FM.beginTransaction()
                .replace(R.id.id_fly_main, bannerFragment)
                .commitAllowingStateLoss();

    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment, and the view updates here happen on that thread. Both cases close the refresh
     * header. On success the page's items are appended to allList and the adapter is given the
     * whole list, so page 2 shows below page 1 rather than replacing it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_ERROR:
                    mPullview.onHeaderRefreshComplete();
                    break;
                case GET_SUCCESS:
                    ArrayList<Datum> list = (ArrayList<Datum>) msg.obj;

                    mShowbar.setVisibility(View.GONE);
                    mPullview.onHeaderRefreshComplete();

                    mAdapter.notifyDataSetChanged();
                    allList.addAll(list);
                    mAdapter.setData(allList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Unregisters the city receiver and nulls the injected views. allList, mPage, mTotal and
     * mAdapter are kept across view recreation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegistitySelect();
        ButterKnife.reset(this);
    }

    /**
     * Request code for the city picker; the result arrives at the host activity.
     */
    public static final int GO_CITITY_SELECT = 13;
    @InjectView(R.id.id_mengwo_showbar)
    View mShowbar;
    @InjectView(R.id.id_frag_temai_go_city)
    TextView mGoCity;
    @InjectView(R.id.id_main_goup)
    ImageView mMainGoup;

    /**
     * Invoked by CitySelectBroadCase when a "com.city" broadcast arrives; shows the chosen city
     * name.
     */
    @Override
    public void cityselect(String city) {
        mGoCity.setText(city);
    }

    /**
     * Invoked by the adapter to show or hide the go-up image. INVISIBLE keeps the image's layout
     * space.
     */
    @Override
    public void goupShowMeth(boolean should) {

        if (should) {
            mMainGoup.setVisibility(View.VISIBLE);
        } else {
            mMainGoup.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Holds every item loaded since the last clear; the adapter is given this same list.
     */
    ArrayList<Datum> allList = new ArrayList<>();

    /**
     * Loads the next page when scrolling stops with the last item visible. It stores the last
     * visible position and that child's screen y from the previous trigger, so stopping again at
     * the same spot requests nothing. Example: page 1 ends at position 20 with y = 900. The first
     * idle there loads page 2, and idling again at 20/900 returns. After page 2 arrives the last
     * position grows, so reaching the new bottom loads page 3.
     */
    class MyScrollListener implements AbsListView.OnScrollListener {

        private int getLastVisiblePosition = 0;
        private int lastVisiblePositionY = 0;

        /**
         * Acts only on the transition to SCROLL_STATE_IDLE; the position and y are read from the
         * last child on screen.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // getCount() includes the header view, so count − 1 is the last data row.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    View v = view.getChildAt(view.getChildCount() - 1);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    int y = location[1];
                    if (view.getLastVisiblePosition() != getLastVisiblePosition
                            || lastVisiblePositionY != y) {

                        //第一次拖至底部
                        getLastVisiblePosition = view.getLastVisiblePosition();
                        lastVisiblePositionY = y;
                        // Example: with mTotal 3, bottoms reached at mPage 1 and 2 load pages 2
                        // and 3. At mPage 3 a toast appears and nothing is requested. Because the
                        // position and y stay stored, idling at that same spot again shows no
                        // second toast.
                        if (mPage == mTotal) {//当前页数与最大页数相同
                            Toast.makeText(getActivity(), "到底了！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mPage++;
                        isLastRow=false;
                        initMengwoData();
                        return;
                    } else if (view.getLastVisiblePosition() == getLastVisiblePosition
                            && lastVisiblePositionY == y) {
                        //第二次拖至底部
                        return;
                    }
                }
                // Any idle stop away from the bottom clears the stored position and y, so the next
                // arrival at the bottom counts as new.
                getLastVisiblePosition = 0;
                lastVisiblePositionY = 0;
            }
        }

        /**
         * Set in onScroll when the list is non-empty and its last item is on screen; cleared when
         * a page load starts.
         */
        boolean isLastRow;
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        }
    }

}
