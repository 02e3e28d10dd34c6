/*
 * Binds the four views of TopicsFragment by resource id from the given source, casting each to its
 * field's type, and routes clicks on the go-up image to TopicsFragment.click. inject must run
 * before those fields are used. reset nulls the same four fields so the fragment keeps no views
 * once they are gone.
 */
package fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.mibelix.mengqiu.R;
import com.mibelix.view.LoadView;

import ddd.mtrore.view.PullToRefreshView;

public class TopicsFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final TopicsFragment target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.id_loading, "field 'idLoading'");
        target.idLoading = ((LoadView)view);
    view = finder.findRequiredView(source, R.id.id_topics_refresh, "field 'mRefresh'");
        target.mRefresh = ((PullToRefreshView)view);
    view = finder.findRequiredView(source, R.id.id_topics_recycler, "field 'mListview'");
        target.mListview = ((ListView)view);
    // The description string is used in the error when a required view is missing; it names both
    // the field and the click method bound here.
    view = finder.findRequiredView(source, R.id.id_topic_goup, "field 'mViewGoup' and method 'click'");
        target.mViewGoup = ((ImageView)view);
        // The listener reaches the fragment through the final target parameter, so the click goes
        // to the fragment being bound.
        view.setOnClickListener(
    new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.click(p0);
      }
    }
);
  }

  public static void reset(TopicsFragment target) {
    target.idLoading = null;
    target.mRefresh = null;
    target.mListview = null;
    target.mViewGoup = null;
  }
}
