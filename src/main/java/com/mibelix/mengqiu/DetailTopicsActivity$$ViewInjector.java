/*
 * Binds the views of DetailTopicsActivity's layout to its fields and wires three of them to its
 * click method. inject looks up each id in source, casts the view to the field's declared type and
 * stores it on target. reset later clears those same fields. inject must run after the layout is
 * in place, and reset undoes only the field assignments, not the click listeners.
 */
package com.mibelix.mengqiu;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ddd.mtrore.view.RoundAngleImageView;

public class DetailTopicsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DetailTopicsActivity target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from source, and the
    // quoted text names the field in that failure. Every id listed here must therefore exist in
    // the activity's layout.
    view = finder.findRequiredView(source, R.id.id_detail_topics_show, "field 'mIdDetailTopicsShow'");
    // The cast throws ClassCastException if the layout declares a different view type for this id.
    target.mIdDetailTopicsShow = (RoundAngleImageView) view;
    view = finder.findRequiredView(source, R.id.id_detail_topics_title, "field 'mIdDetailTopicsTitle'");
    target.mIdDetailTopicsTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_detail_topics_views_num, "field 'mIdDetailTopicsViewsNum'");
    target.mIdDetailTopicsViewsNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_detail_topics_collection_num, "field 'mIdDetailTopicsCollectionNum'");
    target.mIdDetailTopicsCollectionNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_detail_topics_back, "field 'mIdDetailTopicsBack' and method 'click'");
    target.mIdDetailTopicsBack = (ImageView) view;
    // The back, share and collect buttons all forward to the same target.click, which tells them
    // apart by view id. A button added here needs a matching case there.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_detail_topics_shape, "field 'mImgDetailTopicsShape' and method 'click'");
    target.mImgDetailTopicsShape = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_detail_topics_collection, "field 'mImgDetailTopicsCollection' and method 'click'");
    target.mImgDetailTopicsCollection = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_tv_collect_text, "field 'idTvCollectText'");
    target.idTvCollectText = (TextView) view;
    view = finder.findRequiredView(source, R.id.webView2, "field 'webView2'");
    target.webView2 = (WebView) view;
    view = finder.findRequiredView(source, R.id.id_img_collect_dialog, "field 'mLyCollectDialog'");
    target.mLyCollectDialog = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.img_topics, "field 'imgTopics'");
    target.imgTopics = (ImageView) view;
  }

  /**
   * Nulls every injected field so target no longer holds the views; the listeners set in inject
   * stay attached to the views themselves.
   */
  public static void reset(DetailTopicsActivity target) {
    target.mIdDetailTopicsShow = null;
    target.mIdDetailTopicsTitle = null;
    target.mIdDetailTopicsViewsNum = null;
    target.mIdDetailTopicsCollectionNum = null;
    target.mIdDetailTopicsBack = null;
    target.mImgDetailTopicsShape = null;
    target.mImgDetailTopicsCollection = null;
    target.idTvCollectText = null;
    target.webView2 = null;
    target.mLyCollectDialog = null;
    target.imgTopics = null;
  }
}
