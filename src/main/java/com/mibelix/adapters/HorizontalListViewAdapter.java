/*
 * Feeds a horizontal list with one row per filter, each showing the source bitmap run through that
 * filter above the filter's name. Two separate markers drive how rows look: selectIndex sets a
 * row's selected state, and index picks the highlighted name background and text color. Neither
 * setter refreshes the list, so callers must redraw it before a change shows.
 */
package com.mibelix.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmezo.filter.use.FilterHelp;
import com.mibelix.mengqiu.R;

public class HorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	Bitmap iconBitmap;
	/**
	 * Source image handed to createFilter for every position.
	 */
	private Bitmap bitmap;
	/**
	 * Starts at 0, so the first row's name is highlighted until setIndex is called.
	 */
	private int index;
	private LayoutInflater mInflater;

	public HorizontalListViewAdapter(Context context, Bitmap myth_bitmap1) {
		mContext = context;
		this.bitmap = myth_bitmap1;
		mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getCount() {
		// Fixed at FilterHelp.FILTER_COUNT (7), so FilterHelp.FilterName needs at least 7 entries or
		// getView throws ArrayIndexOutOfBoundsException.
		return FilterHelp.FILTER_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_ly_lvjing, null);
			mHolder.mImage = (ImageView) convertView.findViewById(R.id.id_item_ly_lvjing_showimg);
			mHolder.textly = convertView.findViewById(R.id.id_item_ly_lvjing_bowbar);
			mHolder.mTitle = (TextView) convertView.findViewById(R.id.id_item_ly_lvjing_text);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The filtered preview is computed on each bind, so a recycled row shows its own position.
		mHolder.mbitmap = FilterHelp.createFilter(mContext, bitmap, position);
		// selectIndex starts at -1, which matches no position, so no row is selected until
		// setSelectIndex is called.
		if (position == selectIndex) {
			convertView.setSelected(true);
		} else {
			convertView.setSelected(false);
		}

		if (index == position) {
			mHolder.textly.setBackgroundResource(R.drawable.img_filter_name_bg);
			mHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.text_color_lvjing_item_select));
		} else {
			mHolder.textly.setBackgroundResource(R.drawable.img_filter_name_bg_default);
			mHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.text_color_lvjing_item_default));
		}
		// Concatenating an empty string gives setText a String whatever the element type is.
		mHolder.mTitle.setText(FilterHelp.FilterName[position] + "");
		Bitmap mbitmap = mHolder.mbitmap;
		mHolder.mImage.setImageBitmap(mbitmap);
		return convertView;
	}

	private static class ViewHolder {
		private TextView mTitle;
		private ImageView mImage;
		public Bitmap mbitmap;
		public View textly;

	}

	/**
	 * Kept apart from index: -1 means no row is selected.
	 */
	private int selectIndex = -1;

	public void setSelectIndex(int i) {
		selectIndex = i;
	}

}
