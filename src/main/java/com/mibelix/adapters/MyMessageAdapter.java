/*
 * Shows a list of chat messages, choosing a received or sent row layout by each message's type and
 * direction. getView inflates a new row on every call, whether or not a row is being recycled, and
 * fills in the text only for TXT messages. setMsgData swaps the backing list, and the count treats
 * a null list as empty.
 */
package com.mibelix.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.mibelix.mengqiu.R;
import com.mibelix.tools.LogUtils;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private Activity context;
	/**
	 * May be null; getCount then reports 0 rows.
	 */
	private List<EMMessage> messages;

	public MyMessageAdapter(Activity activity, List<EMMessage> messages) {
		this.context = activity;
		this.messages = messages;
		inflater = activity.getLayoutInflater();
	}

	/**
	 * Replaces the list without notifying observers, so the visible rows change only when the
	 * caller triggers a refresh.
	 */
	public void setMsgData(List<EMMessage> listdata) {
		this.messages = listdata;
	}

	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = null;
		ViewHolder holder = null;
		EMMessage message = messages.get(position);
		// Logs each bound message's direction.
		LogUtils.myLog("messages:position" + message.direct);
		if (convertView == null) {
			holder = new ViewHolder();
			view = createViewByMessage(message);
			// Which holder fields get looked up depends on the type: TXT gets the text and status
			// views, VOICE gets the voice views, and IMAGE gets none.
			if (message.getType() == EMMessage.Type.TXT) {
				holder.tv = ((TextView) view.findViewById(R.id.tv_chatcontent));
				holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
			} else if (message.getType() == EMMessage.Type.VOICE) {
				holder.iv_voice_changeimg = (ImageView) view.findViewById(R.id.iv_voice);
				holder.iv_unread_voice = (ImageView) view.findViewById(R.id.iv_unread_voice);
				holder.tv_voice_length_num = (TextView) view.findViewById(R.id.tv_length);
				holder.pb_resend = (ProgressBar) view.findViewById(R.id.pb_sending);
				holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
			} else if (message.getType() == EMMessage.Type.IMAGE) {

			}
			view.setTag(holder);
		} else {
			// A recycled row may have another layout, so a new row is inflated and only tv is looked
			// up, as TXT is the only type bound below.
			view = createViewByMessage(message);
			holder = new ViewHolder();
			holder.tv = (TextView) view.findViewById(R.id.tv_chatcontent);
			view.setTag(holder);
		}
		// In both branches, tv for a TXT row comes from tv_chatcontent, so both text layouts must
		// contain that id.
		if (message.getType() == EMMessage.Type.TXT) {
			String content = message.getBody().toString();
			holder.tv.setText(message.getBody().toString());
		}

		return view;
	}

	/**
	 * Maps type and direction to one of six layouts; RECEIVE picks a received layout and any other
	 * direction picks a sent one. For example, a VOICE message with RECEIVE gives
	 * row_received_voice, and any type other than TXT, IMAGE or VOICE falls back to the text
	 * layouts.
	 */
	private View createViewByMessage(EMMessage message) {
		switch (message.getType()) {
		case TXT:
			return message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(R.layout.row_sent_message, null);
		case IMAGE:
			return message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_picture, null) : inflater.inflate(R.layout.row_sent_picture, null);
		case VOICE:
			return message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_voice, null) : inflater.inflate(R.layout.row_sent_voice, null);
		default:
			return message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(R.layout.row_sent_message, null);
		}
	}

	public static class ViewHolder {
		ImageView iv;
		TextView tv;
		ProgressBar pb;
		ImageView staus_iv;
		ImageView iv_voice_changeimg;
		LinearLayout container_status_btn;
		ImageView playBtn;
		TextView tv_file_name;
		TextView tv_file_size;
		TextView tv_file_download_state;
		ImageView iv_unread_voice;
		TextView tv_voice_length_num;

		ImageView iv_avatar;

		TextView tv_voice_length;
		TextView tv_usernick;
		TextView timeLength;
		ProgressBar pb_resend;
		LinearLayout ll_container;
		ImageView iv_read_status;
		TextView tv_delivered;
		TextView tv_ack;
		TextView size;

	}

}
