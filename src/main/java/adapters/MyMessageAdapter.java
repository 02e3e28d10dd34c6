/*
 * Shows chat messages in a list. For each message it picks a sent or received row layout by
 * message type and direction. Only text messages get their content set, by writing the body's
 * string form into the tv_chatcontent view. Voice rows have their views looked up but not filled,
 * and image rows get no lookups.
 */
package adapters;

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

import java.util.List;

import com.mibelix.tools.LogUtils;

public class MyMessageAdapter extends BaseAdapter{
	private Activity context;
	private List<EMMessage> messages;
	private final LayoutInflater inflater;
	
	public MyMessageAdapter(Activity ctx, List<EMMessage> messages) {
		context = ctx;
		this.messages = messages;
		// The inflater is taken from the activity once and reused for every row created.
		inflater = context.getLayoutInflater();
	}

	/**
	 * Only swaps the list reference. Nothing here asks the list to redraw.
	 */
	public void setMsgData(List<EMMessage> list){
		messages = list;
	}

	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position must be a valid index into messages, since the list is read before anything
		// else.
		final EMMessage message = messages.get(position);
		LogUtils.myLog("messages:position" + message.direct);
		ViewHolder viewHolder;
		View view;
		// On first creation, view lookups depend on type: text finds the content and status views,
		// voice finds its icon, unread marker, length, progress and status views, and image finds
		// nothing.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = createViewByMessage(message);
			if (message.getType() == EMMessage.Type.TXT) {
				viewHolder.tv = (TextView) view.findViewById(R.id.tv_chatcontent);
				viewHolder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
			} else if (message.getType() == EMMessage.Type.VOICE) {
				viewHolder.iv = (ImageView) view.findViewById(R.id.iv_voice);
				viewHolder.iv_unread_voice = (ImageView) view.findViewById(R.id.iv_unread_voice);
				viewHolder.tv_voice_length_num = (TextView) view.findViewById(R.id.tv_length);
				viewHolder.pb_resend = (ProgressBar) view.findViewById(R.id.pb_sending);
				viewHolder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
			}else if (message.getType() == EMMessage.Type.IMAGE) {
				
			}
			
			view.setTag(viewHolder);
		}else { 
			// convertView is not reused. A new row is inflated for the current message, so its
			// layout always matches this message's type and direction, and only the text view is
			// looked up.
			view = createViewByMessage(message);
			viewHolder = new ViewHolder();
			viewHolder.tv = (TextView) view.findViewById(R.id.tv_chatcontent);
			view.setTag(viewHolder);
		}

		// Text is the only type whose content is filled in. Other types show their layout with the
		// views left as inflated.
		if (message.getType() == EMMessage.Type.TXT) {
				message.getBody().toString();
				viewHolder.tv.setText(message.getBody().toString());
				
		}
		
		return view;
	}

	/**
	 * IMAGE and VOICE pick their own layouts. Every other type falls to the default message
	 * layouts. RECEIVE selects the received variant, and any other direction selects the sent one.
	 */
	private View createViewByMessage(EMMessage message){
		View view;
		switch (message.getType()) {
		case IMAGE:
			view = message.direct == EMMessage.Direct.RECEIVE ?
					inflater.inflate(R.layout.row_received_picture, null)
					:
					inflater.inflate(R.layout.row_sent_picture, null);
			break;
		case VOICE:
			view = message.direct == EMMessage.Direct.RECEIVE ?
					inflater.inflate(R.layout.row_received_voice, null)
					:
						inflater.inflate(R.layout.row_sent_voice, null);
			break;
		default:
			view = message.direct == EMMessage.Direct.RECEIVE ?
				inflater.inflate(R.layout.row_received_message, null)
				:
				inflater.inflate(R.layout.row_sent_message, null);
			break;
		}
		return view;
	}
		public static class ViewHolder {
		ImageView iv;
		TextView tv;
		ProgressBar pb;
		ImageView staus_iv;
		ImageView iv_avatar;
		TextView tv_usernick;
		ImageView playBtn;
		TextView timeLength;
		TextView size;
		LinearLayout container_status_btn;
		LinearLayout ll_container;
		ImageView iv_read_status;
		// 显示已读回执状态
		TextView tv_ack;
		// 显示送达回执状态
		TextView tv_delivered;

		TextView tv_file_name;
		TextView tv_file_size;
		TextView tv_file_download_state;

		ImageView iv_unread_voice;
		TextView tv_voice_length;
		TextView tv_voice_length_num;
		ProgressBar pb_resend;
	}
}
