/*
 * Binds the three views of CollectChoose2Fragment by resource id. inject looks up each one as a
 * required view in the source and casts it to the field's type. reset clears the same three
 * fields, so the fragment keeps no views after its view is torn down.
 */
package fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.mibelix.mengqiu.R;

import ddd.mtrore.view.PullToRefreshView;

public class CollectChoose2Fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final fragment.CollectChoose2Fragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_ly_notone, "field 'mLyNotone'");
    target.mLyNotone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.id_detail_topic_recycler, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.id_activity_detail_topic_refreshly, "field 'mSwipeRefreshView'");
    target.mSwipeRefreshView = (PullToRefreshView) view;
  }

  public static void reset(fragment.CollectChoose2Fragment target) {
    target.mLyNotone = null;
    target.mListView = null;
    target.mSwipeRefreshView = null;
  }
}
