/*
 * Shows a list of placeholder rows inside a swipe-to-refresh layout. onCreateView inflates the
 * layout, binds the two views through ButterKnife, and attaches a refresh listener and a
 * MainAdapter. onDestroyView resets the bindings so the fragment no longer holds those views.
 */
package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mibelix.mengqiu.R;

import ddd.mtrore.view.MyListView;

public class DataMainFragment extends Fragment {
    @InjectView(R.id.id_main_listview)
    MyListView mIdMainListview;
    @InjectView(R.id.id_swipe)
    SwipeRefreshLayout mIdSwipe;

    public DataMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View _inflate = inflater.inflate(R.layout.fragment_data_main, container, false);
        // inject must come before the two calls below, which use the fields it fills.
        ButterKnife.inject(this, _inflate);

        mIdSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
        mIdMainListview.setAdapter(new MainAdapter());
        return _inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Reports a fixed 20 rows with no backing data: getItem returns null and every id is 0.
     */
    class MainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 20;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item_temai view with no parent and ignores convertView, so
            // all 20 rows show the same layout.
            return getActivity().getLayoutInflater().inflate(R.layout.item_temai,null);
        }
    }
}
