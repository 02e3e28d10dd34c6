/*
 * Binds CollectChoose1Fragment's layout views to its fields and clears them again. inject looks up
 * each required view by id in the source, passing a field description for the lookup's error
 * message, and casts the view to the field's type. reset nulls the same five fields. The fragment
 * calls ButterKnife.reset in onDestroyView so it keeps no old views.
 */
package fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibelix.mengqiu.R;

import ddd.mtrore.view.PullToRefreshView;

public class CollectChoose1Fragment$$ViewInjector {
	/**
	 * Each cast must match the view type declared in the layout, or inject fails with a
	 * ClassCastException.
	 */
	public static void inject(ButterKnife.Finder finder, final CollectChoose1Fragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.id_ly_notone, "field 'mLyNotone'");
		target.mLyNotone = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.id_detail_fsort_recycler, "field 'mListView'");
		target.mListView = (ListView) view;
		view = finder.findRequiredView(source, R.id.id_activity_detail_fsort_refreshly, "field 'mSwipeRefreshView'");
		target.mSwipeRefreshView = (PullToRefreshView) view;
		view = finder.findRequiredView(source, R.id.id_img_collect_dialog, "field 'mLyCollectDialog'");
		target.mLyCollectDialog = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.id_tv_collect_text, "field 'idTvCollectText'");
		target.idTvCollectText = (TextView) view;
	}

	/**
	 * After this runs, any fragment code that touches these fields before the next inject gets
	 * null.
	 */
	public static void reset(CollectChoose1Fragment target) {
		target.mLyNotone = null;
		target.mListView = null;
		target.mSwipeRefreshView = null;
		target.mLyCollectDialog = null;
		target.idTvCollectText = null;
	}
}
