/*
 * Binds the grid view with id id_sort_grecycler from the given source into the target's field, and
 * clears that field again on reset.
 */
package fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.mibelix.mengqiu.R;

public class SortCatFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SortCatFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_sort_grecycler, "field 'idSortGrecycler'");
    target.idSortGrecycler = (GridView) view;
  }

  public static void reset(SortCatFragment target) {
    target.idSortGrecycler = null;
  }
}
