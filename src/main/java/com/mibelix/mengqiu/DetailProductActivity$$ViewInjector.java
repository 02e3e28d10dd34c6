/*
 * Binds the product detail screen's views to DetailProductActivity's fields and sends their clicks
 * to its click method. inject looks up each view by resource id through the Finder and casts it to
 * the field's type. For the back, share-shape, present tab, assess tab and buy views, it also
 * attaches a listener that passes the clicked view to target.click. reset nulls every field that
 * inject set. inject can only run once the content view exists, because every lookup is required
 * and fails on a missing id.
 */
package com.mibelix.mengqiu;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ddd.mtrore.view.VPIndicator;
import ddd.mtrore.view.onScrollGridView;

public class DetailProductActivity$$ViewInjector {
  /**
   * Reached through ButterKnife.inject(this) in onCreate, where source is the activity itself. If
   * a lookup fails, inject stops at that id, and fields further down stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final DetailProductActivity target, Object source) {
    View view;
    // The third argument only feeds the failure message, naming the field and, where there is one,
    // the click method bound to this id.
    view = finder.findRequiredView(source, R.id.id_detail_product_back, "field 'mIdDetailProductBack' and method 'click'");
    target.mIdDetailProductBack = (ImageView) view;
    // Each listener captures target, which is why the parameter is final; every bound click lands
    // in the single switch inside click.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_detail_product_shape, "field 'mIdDetailProductShape' and method 'click'");
    target.mIdDetailProductShape = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_detail_product_viewpager, "field 'mViewpager'");
    target.mViewpager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.id_detail_product_tv_title, "field 'mIdDetailProductTvTitle'");
    target.mIdDetailProductTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_detail_product_tv_curprice, "field 'mIdDetailProductTvCurprice'");
    target.mIdDetailProductTvCurprice = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_detail_product_tv_oldprice, "field 'mIdDetailProductTvOldprice'");
    target.mIdDetailProductTvOldprice = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_detail_product_tv_hasbuy, "field 'mIdDetailProductTvHasbuy'");
    target.mIdDetailProductTvHasbuy = (TextView) view;
    // The present tab row is both a field and a click source; in click, tapping it shows its
    // selection marker and hides the assess one.
    view = finder.findRequiredView(source, R.id.id_include_product_choice_present, "field 'mIdIncludeProductChoicePresent' and method 'click'");
    target.mIdIncludeProductChoicePresent = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_img_select_present, "field 'mIdImgSelectPresent'");
    target.mIdImgSelectPresent = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_assess_num, "field 'mTvAssessNum'");
    target.mTvAssessNum = (TextView) view;
    // The assess tab row mirrors the present row, and click keeps exactly one of the two markers
    // visible.
    view = finder.findRequiredView(source, R.id.id_include_product_choice_assess, "field 'mIdIncludeProductChoiceAssess' and method 'click'");
    target.mIdIncludeProductChoiceAssess = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_img_select_assess, "field 'mIdImgSelectAssess'");
    target.mIdImgSelectAssess = (ImageView) view;
    // The collection button gets a field only; unlike the buy button below, no listener is
    // attached to it here.
    view = finder.findRequiredView(source, R.id.id_detail_product_btn_collection, "field 'mIdDetailProductBtnCollection'");
    target.mIdDetailProductBtnCollection = (Button) view;
    view = finder.findRequiredView(source, R.id.id_detail_product_btn_buy, "field 'mIdDetailProductBtnBuy' and method 'click'");
    target.mIdDetailProductBtnBuy = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // The indicator and grid are cast to their own view classes, so the layout must declare those
    // exact types or the cast throws at runtime.
    view = finder.findRequiredView(source, R.id.id_detail_product_indictor, "field 'mIndictor'");
    target.mIndictor = (VPIndicator) view;
    view = finder.findRequiredView(source, R.id.id_detail_product_youlike_gridview, "field 'mGridview'");
    target.mGridview = (onScrollGridView) view;
    view = finder.findRequiredView(source, R.id.id_scrollview, "field 'mScrollview'");
    target.mScrollview = (ScrollView) view;
  }

  /**
   * Clears all seventeen fields that inject sets; listeners already attached to those views are
   * not removed here.
   */
  public static void reset(DetailProductActivity target) {
    target.mIdDetailProductBack = null;
    target.mIdDetailProductShape = null;
    target.mViewpager = null;
    target.mIdDetailProductTvTitle = null;
    target.mIdDetailProductTvCurprice = null;
    target.mIdDetailProductTvOldprice = null;
    target.mIdDetailProductTvHasbuy = null;
    target.mIdIncludeProductChoicePresent = null;
    target.mIdImgSelectPresent = null;
    target.mTvAssessNum = null;
    target.mIdIncludeProductChoiceAssess = null;
    target.mIdImgSelectAssess = null;
    target.mIdDetailProductBtnCollection = null;
    target.mIdDetailProductBtnBuy = null;
    target.mIndictor = null;
    target.mGridview = null;
    target.mScrollview = null;
  }
}
