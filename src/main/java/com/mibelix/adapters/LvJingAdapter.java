/*
 * List adapter whose row count comes from the string list passed to setData. Each new row is
 * inflated from the filter item layout, and its image view is kept in a ViewHandler tag.
 */
package com.mibelix.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.mengqiu.R;

import java.util.ArrayList;

public class LvJingAdapter extends BaseAdapter {

	Activity context;

	public LvJingAdapter(Activity context) {
		this.context = context;
	}

	private ArrayList<String> datalist;

	public void setData(ArrayList<String> data) {
		this.datalist = data;
	}

	@Override
	public int getCount() {
		// datalist starts as null, so setData must be given a non-null list before the list asks
		// for a count; otherwise size() throws NullPointerException.
		return datalist.size();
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
	public View getView(int position, View converView, ViewGroup arg2) {
		if (converView == null) {
			ViewHandler mhandler = new ViewHandler();
			converView = context.getLayoutInflater().inflate(R.layout.item_ly_lvjing, null);
			mhandler.mImg = (ImageView) converView.findViewById(R.id.id_item_ly_lvjing_showimg);
			converView.setTag(mhandler);
		} else {
			ViewHandler tag = (ViewHandler) converView.getTag();
		}
		return converView;
	}

	class ViewHandler {
		ImageView mImg;
		TextView mTv;
	}

}
