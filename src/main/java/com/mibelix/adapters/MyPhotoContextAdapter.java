/*
 * Feeds an album GridView one ImageView per image path from the list given to setData. Each
 * getView starts its own ImageLoader task for the cell's path and tags the cell with that path. A
 * late result is applied only if the recycled cell still carries the same tag.
 */
package com.mibelix.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mibelix.asynctask.ImageLoader;
import com.mibelix.photodata.ImageItem;

import java.util.List;

/**
 * 相册网格：正方形缩略图，后台解码
 */
public class MyPhotoContextAdapter extends BaseAdapter {
	private final Activity context;
	private List<ImageItem> data;

	public MyPhotoContextAdapter(Activity context) {
		this.context = context;
	}

	public void setData(List<ImageItem> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// Returns 0 until setData is called, so the grid can be attached before the list exists;
		// setData only stores the list and does not call notifyDataSetChanged.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The height equals the column width, so with MATCH_PARENT width each cell is square and
		// CENTER_CROP fills it.
		iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((GridView) parent).getColumnWidth()));
		final String path = data.get(position).imagePath;
		iv.setTag(path);
		// Clears any bitmap left from the cell's previous position while the new one loads.
		iv.setImageBitmap(null);
		// 复用的格子可能已换了图片，只放仍对应的那张
		ImageLoader loader = new ImageLoader() {
			@Override
			protected void onPostExecute(Bitmap result) {
				if (path.equals(iv.getTag())) super.onPostExecute(result);
			}
		};
		loader.setImageView(iv);
		loader.execute(path);
		return iv;
	}
}
