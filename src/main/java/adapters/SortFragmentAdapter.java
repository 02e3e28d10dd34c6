/*
 * Fills a list of category groups, with each row showing a group image loaded from its URL and the
 * group name. Tapping the image starts DetailSortActivity with the group's id and name as extras,
 * using a slide-in animation. Call setData before rows are drawn: getView reads the list by
 * position, while getCount returns zero as long as it is null.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mibelix.mengqiu.DetailSortActivity;
import com.mibelix.mengqiu.R;

import java.util.ArrayList;

import model.getCategory.Data;

import net.tsz.afinal.FinalBitmap;

public class SortFragmentAdapter extends BaseAdapter
{
    private ArrayList<Data> list;
    private final FinalBitmap finalBitmap;
    private Activity context;

    public SortFragmentAdapter(Activity context)
    {
        this.context = context;
        // Created once from the activity when the adapter is constructed.
        finalBitmap = FinalBitmap.create(context);

    }

    public void setData(ArrayList<Data> list)
    {
        // Stores the list reference as given and triggers no redraw.
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // This is final so the click listener below can capture the row's own data.
        final Data data = list.get(position);
        ViewHolder _viewHolder;
        // Inflates only when no recycled view is given, and keeps the holder in the tag for later
        // reuse.
        if (convertView == null)
        {
            _viewHolder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(
                    R.layout.item_sort, null);
            _viewHolder.mImgGroup = (SimpleDraweeView) convertView
                    .findViewById(R.id.id_frag_sort_img);
            _viewHolder.mTv = (TextView) convertView
                    .findViewById(R.id.id_frag_sort_tv);

            convertView.setTag(_viewHolder);
        } else
        {
            _viewHolder = (ViewHolder) convertView.getTag();
        }

        _viewHolder.mImgGroup.setImageURI(Uri.parse(data.getUrl()));

        // Concatenating with "" makes a null name show as the text "null" instead of throwing.
        _viewHolder.mTv.setText("" + data.getSub_group_name());

        // The listener is replaced on every bind, so a recycled row opens the group it currently
        // shows.
        _viewHolder.mImgGroup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent _intent = new Intent(context, DetailSortActivity.class);
                // The extras travel under the keys "group_id" and "group_name".
                _intent.putExtra("group_id", data.getSub_group_id());
                _intent.putExtra("group_name", data.getSub_group_name());
                context.startActivity(_intent);
                // This runs right after startActivity so the custom enter and exit animations
                // apply to that transition.
                context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        return convertView;
    }

    public class ViewHolder
    {
        public SimpleDraweeView mImgGroup;
        public TextView mTv;
    }

}
