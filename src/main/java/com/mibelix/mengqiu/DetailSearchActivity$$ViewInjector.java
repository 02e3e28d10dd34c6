/*
 * Binds the search result screen's views to DetailSearchActivity's fields and sends the back and
 * search icons' clicks to its click method. inject finds each id in source through the Finder and
 * casts it to the field's type. It attaches a forwarding listener to the two icons only. reset
 * nulls all seven fields that inject set.
 */
package com.mibelix.mengqiu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibelix.view.LoadView;

import ddd.mtrore.view.BaseGridView;

public class DetailSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DetailSearchActivity target, Object source) {
    View view;
    // The results grid is bound first; as with every lookup, a missing id stops inject at this
    // point.
    view = finder.findRequiredView(source, R.id.id_detail_fsort_recycler, "field 'mListView'");
    target.mListView = (BaseGridView) view;
    view = finder.findRequiredView(source, R.id.id_sort_img_back, "field 'idSortImgBack' and method 'click'");
    target.idSortImgBack = (ImageView) view;
    // Both icon listeners share the activity's single click method, which tells them apart by view
    // id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_sort_img_search, "field 'idSortImgSearch' and method 'click'");
    target.idSortImgSearch = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_sort_tv_title, "field 'idSortTvTitle'");
    target.idSortTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_tv_collect_text, "field 'idTvCollectText'");
    target.idTvCollectText = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_img_collect_dialog, "field 'mLyCollectDialog'");
    target.mLyCollectDialog = (LinearLayout) view;
    // The loading view bound here is hidden by the activity when a search request returns or
    // fails.
    view = finder.findRequiredView(source, R.id.id_loading, "field 'mLoadView'");
    target.mLoadView = (LoadView) view;
  }

  public static void reset(DetailSearchActivity target) {
    target.mListView = null;
    target.idSortImgBack = null;
    target.idSortImgSearch = null;
    target.idSortTvTitle = null;
    target.idTvCollectText = null;
    target.mLyCollectDialog = null;
    target.mLoadView = null;
  }
}
