/*
 * Shows stickers in a grid. When a network is available, each thumbnail loads from its small-image
 * path through FinalBitmap; otherwise it is decoded from the bytes stored on the StickerInfo.
 * Tapping a sticker already saved in DBManager broadcasts the saved bytes with action
 * "com.choice". Tapping one not yet saved opens PasterDialogActivity with the sticker as a
 * serializable extra. Each path records an analytics event.
 */
package com.mibelix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.dalmezo.network.NetWorkTools;
import com.belvavia.sqlive.DBManager;
import com.mibelix.mengqiu.PasterDialogActivity;
import com.mibelix.mengqiu.R;
import com.mibelix.models.StickerInfo;
import com.mibelix.tools.BitmapHelp;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class PasterAdapter extends BaseAdapter {

	private Activity context;
	private FinalBitmap mFB;

	public PasterAdapter(Activity context) {
		this.context = context;
		mFB = FinalBitmap.create(context);
	}

	/**
	 * Null until setData is called; getCount treats null as empty.
	 */
	private ArrayList<StickerInfo> list;

	public void setData(ArrayList<StickerInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHandler handler;
		if (convertView == null) {
			handler = new ViewHandler();
			convertView = context.getLayoutInflater().inflate(R.layout.item_gv_paster_data, null);
			handler.img = (ImageView) convertView.findViewById(R.id.id_gv_paster_item);
			convertView.setTag(handler);
		} else {
			handler = (ViewHandler) convertView.getTag();
		}
		// Connectivity is checked on every bind, not once for the whole grid.
		boolean availabel = NetWorkTools.getNetworkIsAvailable(context);
		if (availabel) {
			mFB.display(handler.img, list.get(position).getSticker_small());
		} else {
			// Offline images come from the list item's own bytes, not from the database row.
			Bitmap byte2Bitmap = BitmapHelp.Byte2Bitmap(list.get(position).getSticker_p_data());
			handler.img.setImageBitmap(byte2Bitmap);
		}
		// A new listener is set on each bind and replaces the one from the row's earlier position;
		// because position is final, the listener reads the item it was bound for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.e("", "*-----------");
				StickerInfo stickerInfo = list.get(position);
				boolean isExist = DBManager.getInstance(context).isExist(stickerInfo);
				if (isExist) {
					// The bytes sent come from the saved row, which updata may have replaced,
					// rather than from the list item.
					StickerInfo search = DBManager.getInstance(context).search(stickerInfo);
					byte[] sticker_p_data = search.getSticker_p_data();
					sendBroad(sticker_p_data, "" + search.getSticker_id());
					MobclickAgent.onEvent(context, "usepaster");
				} else {
					Intent mIntent = new Intent(context, PasterDialogActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("class", stickerInfo);
					mIntent.putExtras(mBundle);
					context.startActivity(mIntent);
					context.overridePendingTransition(R.anim.dialog_activity_in, R.anim.dialog_activity_out);
					MobclickAgent.onEvent(context, "clickpaster");
				}
			}
		});

		return convertView;
	}

	/**
	 * Receivers read the id under "tickerId" and the bytes under "imgpath"; those keys and the
	 * "com.choice" action must match the receiving side.
	 */
	public void sendBroad(byte[] bb, String id) {
		Intent intent = new Intent();
		intent.setAction("com.choice");
		intent.putExtra("tickerId", id);
		intent.putExtra("imgpath", bb);
		context.sendBroadcast(intent);
	}

	class ViewHandler {
		ImageView img;

	}
}
