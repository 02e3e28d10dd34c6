/*
 * Backs a RecyclerView of search words, binding each string to a single TextView. A tap on a word
 * passes its position to the optional click listener. setData only stores the list; getItemCount
 * returns zero while it is null.
 */
package adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelix.mengqiu.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.viewHolder>
{

    onMyClickListener listener;
    /**
     * Stays null until setData, so the item count is zero before then.
     */
    private List<String> mData;
    public Activity mContext;

    public void setOnMyClickListener(onMyClickListener listener)
    {
        this.listener = listener;
    }


    public SearchAdapter(Activity mContext)
    {
        this.mContext = mContext;
    }

    public void setData(List<String> mData)
    {
        this.mData = mData;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the view to the RecyclerView.
        View _inflate = LayoutInflater.from(mContext).inflate(R.layout.item_searchword, parent, false);
        return new viewHolder(_inflate);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position)
    {
        String s = mData.get(position);
        holder.mTitle.setText(s);
        // The position captured here is the one given at bind time. The listener receives that
        // index into mData.
        holder.mTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps are ignored when no listener has been set.
                if (listener != null)
                {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the title view once per holder, so binding does not look it up again.
     */
    public static class viewHolder extends RecyclerView.ViewHolder
    {

        public TextView mTitle;


        public viewHolder(View itemView)
        {
            super(itemView);

            mTitle = (TextView) itemView.findViewById(R.id.id_item_search_name);
        }

    }

    public interface onMyClickListener
    {
        public void onClick(int position);
    }

}
