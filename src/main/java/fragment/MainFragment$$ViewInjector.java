/*
 * Binds five MainFragment view fields to views found by id under the given source, and routes
 * clicks on the go-up image and the city text to the fragment's click method. reset sets the same
 * five fields back to null. inject must run only once the fragment's layout exists, because every
 * id is required and each found view is cast straight to the field's type.
 */
package fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibelix.mengqiu.R;

import ddd.mtrore.view.PullToRefreshView;

public class MainFragment$$ViewInjector {
  /**
   * Each description string names the field, and the method where there is one; the finder uses it
   * in its error when the id is not found under source.
   */
  public static void inject(ButterKnife.Finder finder, final MainFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_mengwo_listview, "field 'mListview'");
    target.mListview = (ListView) view;
    view = finder.findRequiredView(source, R.id.id_mengwo_pullview, "field 'mPullview'");
    target.mPullview = (PullToRefreshView) view;
    view = finder.findRequiredView(source, R.id.id_main_goup, "field 'mMainGoup' and method 'click'");
    target.mMainGoup = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_mengwo_showbar, "field 'mShowbar'");
    // mShowbar is stored as a plain View with no cast, so any widget type with this id is
    // accepted.
    target.mShowbar = view;
    view = finder.findRequiredView(source, R.id.id_frag_temai_go_city, "field 'mGoCity' and method 'click'");
    target.mGoCity = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.click(p0);
        }
      });
  }

  public static void reset(MainFragment target) {
    target.mListview = null;
    target.mPullview = null;
    target.mMainGoup = null;
    target.mShowbar = null;
    target.mGoCity = null;
  }
}
