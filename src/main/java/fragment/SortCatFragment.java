/*
 * Displays one category group as a grid of its sub-entries. The group travels in the fragment
 * arguments under the key "group". onCreateView reads it back from there, inflates the layout,
 * binds the grid through ButterKnife and fills it through a SortFragmentAdapter. The binding is
 * released when the view is destroyed.
 */
package fragment;

import adapters.SortFragmentAdapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mibelix.mengqiu.R;

import model.getCategory.SortGroup;

public class SortCatFragment extends Fragment {
    @InjectView(R.id.id_sort_grecycler)
    GridView idSortGrecycler;
    private SortGroup mGroup;

    public SortCatFragment() {
    }

    /**
     * The group is also stored in the arguments Bundle, so a fragment rebuilt by the system
     * through the empty constructor can still find it.
     */
    @SuppressLint("ValidFragment")
    public SortCatFragment(SortGroup mGroup) {
        this.mGroup=mGroup;
        Bundle args = new Bundle();
        args.putSerializable("group", mGroup);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the group from the arguments rather than the field, so recreated instances work
        // too. This requires a "group" entry to have been set.
        mGroup = (SortGroup) getArguments().getSerializable("group");
        View inflate = inflater.inflate(R.layout.fragment_sort_cat, container, false);
        // Binding must happen before initGrid, which uses idSortGrecycler.
        ButterKnife.inject(this, inflate);
        initGrid();
        return inflate;
    }

    private void initGrid() {
        SortFragmentAdapter adapter = new SortFragmentAdapter(getActivity());
        // The adapter gets the group's list of sub-entries, one grid cell per entry.
        adapter.setData(mGroup.getData());
        idSortGrecycler.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound grid, so the fragment holds no view reference after its view is gone.
        ButterKnife.reset(this);
    }
}
