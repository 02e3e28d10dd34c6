/*
 * Binds DataMainFragment's list and swipe layout by resource id. inject casts each required view
 * to its field type, and reset nulls both fields once the fragment's view is destroyed.
 */
package fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.mibelix.mengqiu.R;

import ddd.mtrore.view.MyListView;

public class DataMainFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final fragment.DataMainFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_main_listview, "field 'mIdMainListview'");
    target.mIdMainListview = (MyListView) view;
    view = finder.findRequiredView(source, R.id.id_swipe, "field 'mIdSwipe'");
    target.mIdSwipe = (SwipeRefreshLayout) view;
  }

  public static void reset(fragment.DataMainFragment target) {
    target.mIdMainListview = null;
    target.mIdSwipe = null;
  }
}
