/*
 * Binds DetailSortActivity's annotated view fields: inject looks up each view id in the given
 * source and casts it to the field's type, and reset clears the same seven fields. Clicks on the
 * back and search images are routed to target.click. inject must run after the layout holding
 * these ids is set. With ButterKnife's findRequiredView, a missing id throws, and the quoted
 * description names the field in the error message.
 */
package com.mibelix.mengqiu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibelix.view.LoadView;

import ddd.mtrore.view.BaseGridView;

public class DetailSortActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DetailSortActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_detail_fsort_gridview, "field 'mListView'");
    target.mListView = (BaseGridView) view;
    // Both image views get a listener that calls the single click(View) method, which tells them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.id_sort_img_back, "field 'idSortImgBack' and method 'click'");
    target.idSortImgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_sort_img_search, "field 'idSortImgSearch' and method 'click'");
    target.idSortImgSearch = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_sort_tv_title, "field 'idSortTvTitle'");
    target.idSortTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_img_collect_dialog, "field 'mLyCollectDialog'");
    target.mLyCollectDialog = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.id_tv_collect_text, "field 'idTvCollectText'");
    target.idTvCollectText = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_loading, "field 'idLoading'");
    target.idLoading = (LoadView) view;
  }

  /**
   * Nulls every field that inject assigned, so the activity no longer holds references to these
   * views.
   */
  public static void reset(DetailSortActivity target) {
    target.mListView = null;
    target.idSortImgBack = null;
    target.idSortImgSearch = null;
    target.idSortTvTitle = null;
    target.mLyCollectDialog = null;
    target.idTvCollectText = null;
    target.idLoading = null;
  }
}
