/*
 * Backs the feedback chat ListView with the messages of one chat-SDK conversation, picked by
 * username. getItemViewType maps each message to one of six row layouts by kind and direction, and
 * getView fills that row. getView also starts sending any outgoing message still in CREATE. Send
 * results come back through callbacks that redraw the list on the UI thread. refreshSeekTo and
 * refreshSelectLast reread the conversation and move the list selection, and voice rows play their
 * local file on tap.
 */
package adapters;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.mibelix.mengqiu.FeedbackActivity;
import com.mibelix.mengqiu.R;
import com.mibelix.tools.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

/** 反馈聊天列表：文字、语音、图片收发各一种行布局；CREATE 状态的发出消息（新图片、重发）在显示时发送 */
public class MessageAdapter extends BaseAdapter {
	/**
	 * The order matters: getItemViewType returns 0, 2 or 4 for text, image or voice and adds 1 for
	 * a received message. So each even index is a sent layout and the next odd one is its received
	 * twin; a received voice message gives 4 + 1 = 5, the last entry.
	 */
	private static final int[] ROWS = { R.layout.row_sent_message, R.layout.row_received_message, R.layout.row_sent_picture,
			R.layout.row_received_picture, R.layout.row_sent_voice, R.layout.row_received_voice };
	private final Activity activity;
	private final LayoutInflater inflater;
	private final EMConversation conversation;
	/**
	 * A copy of the conversation's messages, taken at construction and again on each
	 * refreshSeekTo; getCount and getView read only this copy, so new messages appear only after a
	 * refresh.
	 */
	private List<EMMessage> messages;

	public MessageAdapter(Activity activity, String username, int chatType) {
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		conversation = EMChatManager.getInstance().getConversation(username);
		messages = new ArrayList<EMMessage>(conversation.getAllMessages());
	}

	/** 重新读取会话并选中最后一条 */
	public void refreshSelectLast() {
		// With an empty conversation the position passed on is -1.
		refreshSeekTo(conversation.getAllMessages().size() - 1);
	}

	/** 重新读取会话并选中第 position 条 */
	public void refreshSeekTo(int position) {
		// Rereads into a fresh copy, redraws, then scrolls; the host activity must be a
		// FeedbackActivity or the cast below throws.
		messages = new ArrayList<EMMessage>(conversation.getAllMessages());
		notifyDataSetChanged();
		((FeedbackActivity) activity).getListView().setSelection(position);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return ROWS.length;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage m = messages.get(position);
		int type = m.getType() == EMMessage.Type.IMAGE ? 2 : m.getType() == EMMessage.Type.VOICE ? 4 : 0;
		return type + (m.direct == EMMessage.Direct.RECEIVE ? 1 : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EMMessage m = messages.get(position);
		// A recycled convertView is reused as it is; ListView hands back only views of the same
		// type, which is why getViewTypeCount and getItemViewType must agree with ROWS.
		View v = convertView != null ? convertView : inflater.inflate(ROWS[getItemViewType(position)], parent, false);
		// A sent message still in CREATE is sent when its row is first drawn; send sets INPROGRESS
		// at once, so later redraws do not send it again.
		if (m.direct == EMMessage.Direct.SEND && m.status == EMMessage.Status.CREATE) send(m);
		// Either status view may be missing from a layout, so both are null-checked; only FAIL
		// shows the failure mark and only INPROGRESS shows the spinner.
		View fail = v.findViewById(R.id.msg_status), sending = v.findViewById(R.id.pb_sending);
		if (fail != null) fail.setVisibility(m.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
		if (sending != null) sending.setVisibility(m.status == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
		if (m.getType() == EMMessage.Type.IMAGE) {
			((ImageView) v.findViewById(R.id.iv_sendPicture)).setImageBitmap(
					BitmapHelp.compressImageFromFile(((ImageMessageBody) m.getBody()).getLocalUrl(), 160, 160));
		} else if (m.getType() == EMMessage.Type.VOICE) {
			// The length is shown followed by a double quote, e.g. a length of 5 reads 5"; a tap
			// anywhere on the row plays the local file.
			final VoiceMessageBody body = (VoiceMessageBody) m.getBody();
			((TextView) v.findViewById(R.id.tv_length)).setText(body.getLength() + "\"");
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					play(body.getLocalUrl());
				}
			});
		} else {
			((TextView) v.findViewById(R.id.tv_chatcontent)).setText(m.getBody().toString());
		}
		return v;
	}

	private void send(EMMessage m) {
		// Set before the call so that a redraw while the send is pending neither starts a second
		// send nor hides the spinner.
		m.status = EMMessage.Status.INPROGRESS;
		EMChatManager.getInstance().sendMessage(m, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Both outcomes only trigger a redraw, in which each row reads its message's
				// status again to choose the failure mark, the spinner or neither.
				refreshOnUi();
			}

			@Override
			public void onError(int code, String error) {
				refreshOnUi();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void refreshOnUi() {
		// The send callbacks may arrive off the main thread, and notifyDataSetChanged has to run
		// on it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	private static void play(String path) {
		// Each tap builds its own player; it is released when playback completes, or straight away
		// if setting the source, preparing or starting throws.
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.setOnCompletionListener(MediaPlayer::release);
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
			mp.release();
		}
	}
}
