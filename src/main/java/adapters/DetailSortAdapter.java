/*
 * Feeds a RecyclerView with at most ten goods from a group, each row showing an image, a title and
 * prices, plus a hidden overlay with collect and share buttons. ClickMap holds each position's
 * open flag, and viewMap holds the overlay view last bound for it. "More" closes the overlay that
 * getShowView finds open and then opens this row's overlay. A row tap closes the open overlay, and
 * an overlay tap closes itself. The collect and share handlers do nothing. ClickMap is sized once,
 * from the data size passed to the constructor.
 */
package adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.utils.AnimUtils;
import com.mibelix.mengqiu.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import model.getGroupGoodsInfo.Datum;

import net.tsz.afinal.FinalBitmap;

public class DetailSortAdapter extends  RecyclerView.Adapter<DetailSortAdapter.viewHoler> {

    /**
     * Filled with false for 0 to Length-1 by init. Positions beyond the size at construction have
     * no entry.
     */
    HashMap<Integer, Boolean> ClickMap = new HashMap<Integer, Boolean>();
    HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
    /**
     * Unlike the list adapters, no placeholder images are configured here.
     */
    private final FinalBitmap mFB;
    private Activity mContext;
    private List<Datum> mData;
    int Length;

    public DetailSortAdapter(Activity context, List<Datum> data) {
        this.mFB = FinalBitmap.create(context);
        this.mContext = context;
        this.mData = data;
        // The size is captured once, so the data list must be non-null and later growth is not
        // reflected in ClickMap.
        Length = data.size();
        init();
    }

    public void init() {
        // Sets flags to false without clearing the map.
        for (int i = 0; i < Length; i++) {
            ClickMap.put(i, false);
        }
    }

    @Override
    public viewHoler onCreateViewHolder(ViewGroup parent, final int viewType) {
        // One layout is used for every viewType, and it is attached to parent's layout params
        // without being added.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_detailsort, parent, false);
        Log.e("viewType", "viewType:" + viewType);
        return new viewHoler(inflate);
    }

    @Override
    public void onBindViewHolder(final viewHoler holder, final int position) {
        // Refreshed on every bind so the close animations target the view currently showing this
        // position.
        viewMap.put(position, holder.mVOther);
        Boolean aBoolean = ClickMap.get(position);
        // Positions with no flag keep whatever visibility the recycled holder already had.
        if (aBoolean != null) {
            if (aBoolean) {
                holder.mVOther.setVisibility(View.VISIBLE);
            } else {
                holder.mVOther.setVisibility(View.INVISIBLE);
            }
        }
        // Closes the first open overlay that getShowView finds. With none open it returns -1,
        // viewMap has no such key, and nothing happens.
        holder.mVL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int showView = getShowView();
                View view = viewMap.get(showView);
                if (view != null) {
                    AnimUtils.AnimClose(view);
                    ClickMap.put(showView, false);
                }
            }
        });
        final Datum mDataEntity = mData.get(position);
        holder.mVOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the animation, so getShowView no longer reports this
                // row.
                ClickMap.put(position, false);
                AnimUtils.AnimClose(holder.mVOther);
            }
        });


        holder.mTvTitle.setText("" + mDataEntity.getGoodsName());
        holder.mTvCurPrice.setText("￥" + mDataEntity.getNewPrice());
        holder.mTvOldPrice.setText("￥" + mDataEntity.getOldPrice());
        mFB.display(holder.mImageView, mDataEntity.getGoodsImg());

        // Example: with position 3 open, tapping "more" on 7 closes 3, clears its flag, then marks
        // 7 and shows it, so at most one flag is true through these handlers.
        holder.mTvShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<HashMap.Entry<Integer, View>> entries = viewMap.entrySet();
                Iterator<HashMap.Entry<Integer, View>> it = entries.iterator();
                int showView = getShowView();
                View view = viewMap.get(showView);
                if (view != null) {
                    AnimUtils.AnimClose(view);
                    ClickMap.put(showView, false);
                }
                ClickMap.put(position, true);
                AnimUtils.AnimShow(holder.mVOther);
            }
        });
        holder.mVOther_Collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.mVOther_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Returns the first key whose flag is true, in HashMap iteration order, or -1 when none is
     * open.
     */
    public int getShowView() {
        for (HashMap.Entry<Integer, Boolean> map : ClickMap.entrySet()) {
            Integer integ = map.getKey();
            Boolean aBoolean = ClickMap.get(integ);
            if (aBoolean) {
                return integ;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Caps the list at ten rows: 25 items show 10, while 3 items show 3.
        return Math.min(10, mData.size());
    }

    /**
     * Looks up each row's child views once, when the holder is created.
     */
    public static class viewHoler extends RecyclerView.ViewHolder {

        public View mVL;
        public ImageView mImageView;
        public TextView mTvTitle;
        public TextView mTvCurPrice;
        public TextView mTvOldPrice;
        public ImageView mTvShowMore;

        public View mVOther;
        public ImageView mVOther_Collect;
        public ImageView mVOther_Share;


        public viewHoler(View itemView) {
            super(itemView);
            mVL = itemView.findViewById(R.id.id_item_detailsort_ly);
            mImageView = (ImageView) itemView.findViewById(R.id.id_item_detailsort_imgshow);
            mTvTitle = (TextView) itemView.findViewById(R.id.id_item_detailsort_title);
            mTvCurPrice = (TextView) itemView.findViewById(R.id.id_item_detailsort_cur_price);
            mTvOldPrice = (TextView) itemView.findViewById(R.id.id_item_detailsort_old_price);
            mTvShowMore = (ImageView) itemView.findViewById(R.id.id_item_detailsort_more);
            mVOther = itemView.findViewById(R.id.id_item_detailsort_otherview);
            mVOther_Collect = (ImageView) itemView.findViewById(R.id.id_item_detailsort_collect);
            mVOther_Share = (ImageView) itemView.findViewById(R.id.id_item_detailsort_shape);
        }
    }
}
