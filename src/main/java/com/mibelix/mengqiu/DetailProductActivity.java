/*
 * Shows one product's detail screen: a three-page pager with a page indicator, title and price
 * texts, two tabs with toggling selection markers, a back control and a grid of suggested items.
 * onCreate sets the layout, binds views through ButterKnife, then builds the pager and gives the
 * grid its adapter. The bound fields can therefore be used only after inject. The pager pages are
 * inflated once into mViewArrayList. The inner adapter adds and removes those same view objects as
 * the user swipes, and each page change updates the indicator.
 */
package com.mibelix.mengqiu;

import adapters.YouLikeGVAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ddd.mtrore.view.VPIndicator;
import ddd.mtrore.view.onScrollGridView;

import java.util.ArrayList;

public class DetailProductActivity extends Activity {
    @InjectView(R.id.id_detail_product_back)
    ImageView mIdDetailProductBack;
    @InjectView(R.id.id_detail_product_shape)
    ImageView mIdDetailProductShape;
    @InjectView(R.id.id_detail_product_viewpager)
    ViewPager mViewpager;

    @InjectView(R.id.id_detail_product_tv_title)
    TextView mIdDetailProductTvTitle;
    @InjectView(R.id.id_detail_product_tv_curprice)
    TextView mIdDetailProductTvCurprice;
    @InjectView(R.id.id_detail_product_tv_oldprice)
    TextView mIdDetailProductTvOldprice;
    @InjectView(R.id.id_detail_product_tv_hasbuy)
    TextView mIdDetailProductTvHasbuy;
    @InjectView(R.id.id_include_product_choice_present)
    LinearLayout mIdIncludeProductChoicePresent;
    @InjectView(R.id.id_img_select_present)
    ImageView mIdImgSelectPresent;
    @InjectView(R.id.tv_assess_num)
    TextView mTvAssessNum;
    @InjectView(R.id.id_include_product_choice_assess)
    LinearLayout mIdIncludeProductChoiceAssess;
    @InjectView(R.id.id_img_select_assess)
    ImageView mIdImgSelectAssess;
    @InjectView(R.id.id_detail_product_btn_collection)
    Button mIdDetailProductBtnCollection;
    @InjectView(R.id.id_detail_product_btn_buy)
    Button mIdDetailProductBtnBuy;
    @InjectView(R.id.id_detail_product_indictor)
    VPIndicator mIndictor;
    @InjectView(R.id.id_detail_product_youlike_gridview)
    onScrollGridView mGridview;
    @InjectView(R.id.id_scrollview)
    ScrollView mScrollview;


    /**
     * Holds the three page views built by initViewPager; the pager adapter indexes it by position,
     * so its size must match getCount.
     */
    ArrayList<View> mViewArrayList = new ArrayList<>();


    @OnClick({
            R.id.id_detail_product_back,
            R.id.id_detail_product_shape,
            R.id.id_include_product_choice_present,
            R.id.id_include_product_choice_assess,
            R.id.id_detail_product_btn_buy
    })
    public void click(View view) {
        // Dispatches on the clicked view's id. For example, tapping the assess row hides the
        // present marker and shows the assess marker.
        switch (view.getId()) {
            case R.id.id_detail_product_back:
                // finish closes this screen and returns to whatever activity launched it.
                finish();
                break;
            case R.id.id_detail_product_shape:
                break;
            case R.id.id_include_product_choice_present:
                mIdImgSelectPresent.setVisibility(View.VISIBLE);
                mIdImgSelectAssess.setVisibility(View.INVISIBLE);
                break;
            case R.id.id_include_product_choice_assess:
                mIdImgSelectPresent.setVisibility(View.INVISIBLE);
                mIdImgSelectAssess.setVisibility(View.VISIBLE);
                break;
            case R.id.id_detail_product_btn_buy:

                break;
        }
    }

    /**
     * 窗口获得焦点时让scrollview回到顶端
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus also comes back when a dialog or a screen on top closes, so the scroll view
        // jumps to the top then too, not only on first display.
        if (hasFocus) {
            mScrollview.scrollTo(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which looks up every bound id in it
        // and fails on any missing one.
        setContentView(R.layout.activity_detail_product);
        ButterKnife.inject(this);
        // initViewPager and the grid adapter both use bound fields, so they must come after
        // inject.
        initViewPager();
        mGridview.setAdapter(new YouLikeGVAdapter(this));
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        // Three pages are built from the same layout with the same logo background. The count 3
        // also appears in getCount and in the indicator call, so all three must change together.
        for (int i = 0; i < 3; i++) {
            // Inflating with a null parent drops the root's layout params; the adapter attaches
            // each page to the pager later.
            View pager_detailproduct = getLayoutInflater().inflate(R.layout.pager_detailprodct, null);
            pager_detailproduct.setBackgroundResource(R.mipmap.img_logo);
            mViewArrayList.add(pager_detailproduct);
        }

        mViewpager.setAdapter(new ProductVPAdapter());
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tells the indicator which page is selected out of three; for example, swiping
                // from the first page to the second passes (1, 3).
                mIndictor.setCurIndex(position, 3);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Serves the prebuilt views from mViewArrayList instead of creating pages, so each position
     * always maps to the same view object.
     */
    class ProductVPAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough to match a page to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is added to mViewpager, which is the container the pager passes in. A view
            // can have only one parent, so destroyItem must remove it before the pager asks for
            // this position again.
            View _view = mViewArrayList.get(position);
            mViewpager.addView(_view);
            return _view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position from the list rather than using the object argument; both are
            // the same view because instantiateItem returned that entry.
            mViewpager.removeView(mViewArrayList.get(position));
        }
    }
}
