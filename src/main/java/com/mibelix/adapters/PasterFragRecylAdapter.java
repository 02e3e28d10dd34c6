/*
 * Shows one section per sticker group in a RecyclerView, each with the group's name and a nested
 * grid of its stickers. Each ViewHolder creates its own PasterAdapter once and stores it as the
 * grid's tag. Each bind reattaches that adapter and hands it the group's sticker list, so a
 * recycled holder reuses its adapter instead of creating a new one.
 */
package com.mibelix.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelix.mengqiu.R;
import com.mibelix.models.StickerGroupInfo;
import com.mibelix.view.MyGridView;

import java.util.ArrayList;

public class PasterFragRecylAdapter extends RecyclerView.Adapter<PasterFragRecylAdapter.ViewHolder> {

	private ArrayList<StickerGroupInfo> mAllGroupDataList;
	private Activity mContext;

	public PasterFragRecylAdapter(Activity context, ArrayList<StickerGroupInfo> allGroupDataList) {
		this.mContext = context;
		this.mAllGroupDataList = allGroupDataList;
	}

	/**
	 * Replaces the list without notifying the RecyclerView, so the caller must trigger any
	 * refresh.
	 */
	public void setDataList(ArrayList<StickerGroupInfo> allGroupDataList) {
		this.mAllGroupDataList = allGroupDataList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paster_fragmetn, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.mTv.setText(mAllGroupDataList.get(position).getSubgourpName());
		// Reads back the adapter that the ViewHolder constructor stored as the grid's tag.
		PasterAdapter mAdapter = (PasterAdapter) holder.mGridView.getTag();
		holder.mGridView.setAdapter(mAdapter);
		mAdapter.setData(mAllGroupDataList.get(position).getList());
	}

	@Override
	public int getItemCount() {
		return mAllGroupDataList == null ? 0 : mAllGroupDataList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public MyGridView mGridView;

		public TextView mTv;

		/**
		 * mContext comes from the enclosing adapter, which is why ViewHolder is an inner,
		 * non-static class.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			PasterAdapter mAdapter = new PasterAdapter(mContext);
			mTv = (TextView) itemView.findViewById(R.id.id_item_paster_frag_show);
			mGridView = (MyGridView) itemView.findViewById(R.id.id_gv_item_paster_fragment);
			mGridView.setTag(mAdapter);
		}
	}

}
