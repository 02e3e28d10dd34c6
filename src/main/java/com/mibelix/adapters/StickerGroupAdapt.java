/*
 * Shows sticker group names as a row of fixed-width tabs in a RecyclerView. The tab whose position
 * equals the current index gets the selected color, and every other tab gets the default color.
 * Callers set the index with setCurrentIndex and register a click listener. Each ViewHolder
 * receives the listener when it is created and reports clicks with the clicked position.
 */
package com.mibelix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelix.mengqiu.R;
import com.mibelix.mengqiu.gson.model.StickerGroupModel;

import java.util.List;

public class StickerGroupAdapt extends RecyclerView.Adapter<StickerGroupAdapt.ViewHolder>{
    public Context mContext;
    public List<StickerGroupModel.Data> mData;
    /**
     * index is the highlighted tab position, starting at 0. viewWidth is the width in pixels
     * forced onto every item view.
     */
    int index=0,viewWidth;
    MyItemClickListener mListener;
    public StickerGroupAdapt(Context context, int viewWidth, List<StickerGroupModel.Data> mData){
        this.mContext= context;
        this.mData= mData;
        this.viewWidth= viewWidth;
    }
    /**
     * Changing the index does not redraw anything by itself; the colors change only when rows are
     * bound again.
     */
    public void setCurrentIndex(int index){
        this.index=index;
    }
    /**
     * Only holders created after this call get the listener, because onCreateViewHolder passes the
     * current value into each new ViewHolder.
     */
    public void setOnItemClickListener(MyItemClickListener listener){
         this.mListener=listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stickergroup, parent, false);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        // Replaces the layout's own width, so every tab gets the same width that was passed to the
        // constructor.
        params.width =viewWidth;
        inflate.setLayoutParams(params);
        return new ViewHolder(inflate,mListener);
    }
    @Override
    public void onBindViewHolder(ViewHolder mHolder, int position) {
        StickerGroupModel.Data mStickerGroupModel = mData.get(position);
        mHolder.mTv.setText(mStickerGroupModel.getGroup_name());
        if(index==position){
            mHolder.mTv.setTextColor(mContext.getResources().getColor(R.color.paster_tabbar_select));
        }else{
            mHolder.mTv.setTextColor(mContext.getResources().getColor(R.color.paster_tabbar_default));
        }
    }

    public interface MyItemClickListener{
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView mTv;
        public MyItemClickListener mListener;
        public ViewHolder(View itemView,MyItemClickListener mListener) {
            super(itemView);
             mTv= (TextView) itemView.findViewById(R.id.tv_item_stickergroup_tv);
             this.mListener= mListener;
             itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mListener!=null)mListener.onItemClick(v,getPosition());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData==null?0:mData.size();
    }
}
