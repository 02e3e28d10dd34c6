/*
 * Shows a two-page category browser with tab headers, a search entry and a back button.
 * onCreateView sends a POST request for the category tree with the stored session id, then
 * inflates and binds the views. A successful response is parsed into listGroup, and a GET_SUCCESS
 * message is sent to mHandler. The handler then builds the two SortCatFragment pages, attaches the
 * pager adapter and registers the page listener, in that order. Tab taps and page swipes both end
 * in stateChange, which keeps the pager position and the two indicator images in step.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.sydenex.volley.VolleyListener;
import com.umeng.analytics.MobclickAgent;
import com.mibelix.mengqiu.R;
import com.mibelix.mengqiu.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.getCategory.Data;
import model.getCategory.SortGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mibelix.tools.SPTools;

/**
 * Page tracking is reported to MobclickAgent between onResume and onPause.
 */
public class SortFragment extends Fragment {


    @InjectView(R.id.id_sort_choice1)
    LinearLayout mIdSortChoice1;
    @InjectView(R.id.id_sort_choice2)
    LinearLayout mIdSortChoice2;
    @InjectView(R.id.id_sort_vp)
    ViewPager mViewPager;
    @InjectView(R.id.id_img_select_dog)
    ImageView mIdImgSelectDog;
    @InjectView(R.id.id_img_select_cat)
    ImageView mIdImgSelectCat;
    @InjectView(R.id.id_sort_go_search)
    RelativeLayout idSortGoSearch;
    @InjectView(R.id.id_frag_sort_back)
    ImageView idFragSortBack;
    private View inflate;

    /**
     * Filled only by a successful category response. Each element becomes one page's group.
     */
    ArrayList<SortGroup> listGroup = new ArrayList<SortGroup>();

    /**
     * Shared handler for all four clickable views, dispatched on the view id.
     */
    @OnClick({R.id.id_frag_sort_back, R.id.id_sort_choice2, R.id.id_sort_choice1, R.id.id_sort_go_search})
    public void click(View view){
      switch (view.getId()){
          case R.id.id_frag_sort_back:
              getActivity().finish();
              break;
          case R.id.id_sort_go_search:
              startActivity(new Intent(getActivity(), SearchActivity.class));
              // Replaces the default transition with the two dialog-style animations for the
              // search screen.
              getActivity().overridePendingTransition(R.anim.dialog_activity_in,R.anim.dialog_colse_out);
              break;
          case R.id.id_sort_choice1:
              // Tapping a tab moves the pager the same way a swipe would, with index 0 for the
              // first tab and 1 for the second.
              stateChange(0);
              break;
          case R.id.id_sort_choice2:
              stateChange(1);
              break;
          default:
              break;
      }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String sessionId = SPTools.getUserSession_id(getActivity());
        // The request starts before the layout is inflated. Its result is only used once a view
        // exists, since the response handler checks getView.
        HttpRequest_getCategory(sessionId);
        inflate = inflater.inflate(R.layout.fragment_sort, container, false);
        ButterKnife.inject(this, inflate);
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500
        );

        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause using the same page name, so the time spent on this
        // screen is measured.
        MobclickAgent.onPageStart("分类界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("分类界面");
    }

    /**
     * The message codes for mHandler. Only GET_SUCCESS is acted on.
     */
    public static final int GET_SUCCESS = 0;
    public static final int GET_FAILED = 1;
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what){
                case GET_SUCCESS:
                    // initFragment must run before initAdapter, because the adapter's getItem
                    // reads fraglist. The listener is added last, so stateChange runs only once
                    // the pager has its pages.
                    initFragment();
                    initAdapter();
                    mViewPager.setOnPageChangeListener(new MyPagerAdapter());
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Posts session_id to the getCategory endpoint. The expected reply is
     * {"code":1,"data":[{"group_id","group_name","data":[{"url","sub_group_id","sub_group_name"}]}]}.
     */
    public void HttpRequest_getCategory (String session_id){
        final Map<String,String> params = new HashMap<String, String>();
        params.put("session_id", ""+ session_id);
        FastHTTPUtils.httpPost("https://api.shop.example/?mod=Goods&act=getCategory", params, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(String response) {
                // A reply arriving after the view is destroyed is ignored, so no views or toasts
                // are touched.
                if (getView() == null) return;
                try {
                    JSONObject root = new JSONObject(response);
                    int code = root.getInt("code");
                    // Any code other than 1 shows a failure toast and leaves listGroup unchanged.
                    if(code == 1){
                        JSONArray group = root.getJSONArray("data");
                        // For example, a data array with two groups of 5 and 3 entries gives two
                        // SortGroup objects, holding 5 and 3 Data items.
                        for(int i=0;i<group.length();i++){
                            SortGroup sortGroup = new SortGroup();
                            JSONObject jsonObject = group.getJSONObject(i);
                            String group_name = jsonObject.getString("group_name");
                            String group_id = jsonObject.getString("group_id");
                            JSONArray data = jsonObject.getJSONArray("data");
                            ArrayList<Data> listData = new ArrayList<Data>();
                            for(int j=0;j<data.length();j++){
                                Data da = new Data();
                                JSONObject jsonObject1 = data.getJSONObject(j);
                                String url = jsonObject1.getString("url");
                                String sub_group_name = jsonObject1.getString("sub_group_name");
                                String sub_group_id = jsonObject1.getString("sub_group_id");
                                da.setUrl(url);
                                da.setSub_group_id(sub_group_id);
                                da.setSub_group_name(sub_group_name);
                                listData.add(da);
                            }
                            sortGroup.setGroup_id(group_id);
                            sortGroup.setGroup_name(group_name);
                            sortGroup.setData(listData);
                            listGroup.add(sortGroup);
                        }
                        // Signalled only after every group parses. A JSONException anywhere skips
                        // this message, so no pages are built.
                        mHandler.sendEmptyMessage(GET_SUCCESS);
                        Log.e("sort", "sort:" + listGroup.toString());
                    }else{
                        Toast.makeText(getActivity(),"获取商品列表失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    ArrayList<Fragment> fraglist = new ArrayList<Fragment>()
    {

    };

    /**
     * Uses groups 0 and 1 only, so the response must contain at least two groups. Further groups
     * are parsed but never shown.
     */
    private void initFragment(){
        SortCatFragment fragment  = new SortCatFragment(listGroup.get(0));
        SortCatFragment fragment1  = new SortCatFragment(listGroup.get(1));

        fraglist.add(fragment);
        fraglist.add(fragment1);
    }
    private void initAdapter(){
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        SortAdapter sortAdapter = new SortAdapter(getChildFragmentManager());
        mViewPager.setAdapter(sortAdapter);
    }

    class SortAdapter extends FragmentPagerAdapter{

        public SortAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fraglist.get(i);
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two pages added in initFragment.
            return 2;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
    public class MyPagerAdapter implements ViewPager.OnPageChangeListener{


        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Syncs the tab indicators when the user swipes to a page.
            stateChange(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Selects page num and shows the matching indicator, dog for 0 and cat for 1. Any other value
     * only moves the pager and leaves both images as they were.
     */
    public void stateChange(int num){
        mViewPager.setCurrentItem(num);
        switch (num){
            case 0:
                mIdImgSelectDog.setVisibility(View.VISIBLE);
                mIdImgSelectCat.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mIdImgSelectDog.setVisibility(View.INVISIBLE);
                mIdImgSelectCat.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }
}
