/*
 * Runs a one-to-one feedback chat screen with the user named by Tools.toChatUsername, on top of
 * the chat SDK's EMChatManager and its conversation store. onCreate loads the conversation, builds
 * the views, binds a MessageAdapter to the list and registers a new-message receiver, which
 * onDestroy unregisters. Text, voice and picture input each build an EMMessage, add it to the
 * shared conversation and ask the adapter to show the last item; text and voice are also handed to
 * sendMessage with this activity as the callback. The voice bar is driven by touch events and the
 * mode field. Scrolling to the top pages older history in from the database.
 */
package com.mibelix.mengqiu;

import adapters.MessageAdapter;
import adapters.MyMessageAdapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.mibelix.tools.LogUtils;
import com.mibelix.tools.SDTools;
import com.mibelix.tools.SPTools;
import com.mibelix.tools.SoftInputTools;
import com.mibelix.tools.Tools;

import java.io.File;
import java.util.List;

/**
 * Serves as its own SDK send callback, text watcher, click listener and touch listener, so all
 * input from the bottom bar is handled by the methods below.
 */
public class FeedbackActivity extends Activity implements EMCallBack,
		TextWatcher, View.OnClickListener, View.OnTouchListener {
	/** 发送类型：反馈 .**/
	public static final int FB_TYPE_SEND = 10;
	/**
	 * The FB_TYPE_* values are the states mode holds during a press on the voice bar. SEND means
	 * recording normally. NONE means the finger has moved more than 150 px vertically from where
	 * it went down. NOT_ENOUGH means stopRecoding returned less than 1.
	 */
	public static final int FB_TYPE_NONE = 11;
	public static final int FB_TYPE_NOT_ENOUGH = 12;
	private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	private static final int REQUEST_CODE_MAP = 4;
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_LOCAL = 19;
	/** 发送文件 . **/
	public static final int REQUEST_CODE_FILE = 10;
	/** 发送文本 . **/
	public static final int REQUEST_CODE_TEXT = 5;
	/** 发送语音 . **/
	public static final int REQUEST_CODE_VOICE = 6;
	/** 发送图片 . **/
	public static final int REQUEST_CODE_PICTURE = 7;
	/** 发送位置 . **/
	public static final int REQUEST_CODE_LOCATION = 8;
	public static final int REQUEST_CODE_NET_DISK = 9;
	public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
	public static final int REQUEST_CODE_PICK_VIDEO = 12;
	public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
	/** 发送视频 . **/
	public static final int REQUEST_CODE_VIDEO = 14;
	public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
	public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
	public static final int REQUEST_CODE_SEND_USER_CARD = 17;
	public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
	public static final int REQUEST_CODE_GROUP_DETAIL = 21;
	public static final int REQUEST_CODE_SELECT_VIDEO = 23;
	public static final int REQUEST_CODE_SELECT_FILE = 24;
	public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;

	public static final int RESULT_CODE_COPY = 1;
	public static final int RESULT_CODE_DELETE = 2;
	public static final int RESULT_CODE_FORWARD = 3;
	public static final int RESULT_CODE_OPEN = 4;
	public static final int RESULT_CODE_DWONLOAD = 5;
	public static final int RESULT_CODE_TO_CLOUD = 6;
	public static final int RESULT_CODE_EXIT_GROUP = 7;
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	// 勿删
	public static int resendPos;
	public boolean isPhoneViewShow;
	public boolean isSoftInputShow;
	public String playMsgId;
	NewMessageBroadcastReceiver msgReceiver;
	private View mLyMain;
	private View mLyContextBar;
	private View mLy_voicebar;
	private View mLy_prompt;
	private View mBomBar;
	private EditText mEt_message;
	private ImageView mBtn_back;
	private Button mBtn_more;
	private Button mBtn_send;
	private Button mBtn_voice;
	private Button mBtn_keybroad;
	private Button mBtn_;
	private View mPhoneView;
	private MyMessageAdapter mAdapter;
    private MessageAdapter adapter;
	private ImageView mImg_voiceDialog;
	private TextView mTv_voiceDialog;
	private View mHideView_photo;
	private View mHideView_camera;
	/**
	 * Holds one of the FB_TYPE_* values. onTouch writes it, and both onTouch and micImageHandler
	 * read it to choose what the voice dialog shows.
	 */
	int mode;
	private ListView mList_message;
	private boolean isloading;
	/**
	 * Page size for history loads. getDBMessageList and the scroll listener both request this many
	 * older messages at a time.
	 */
	private final int pagesize = 20;
	/**
	 * Becomes false once a history page comes back shorter than pagesize, which stops any further
	 * loading from the scroll listener.
	 */
	private boolean haveMoreData = true;
	private Drawable[] micImages;
	private EMConversation conversation;
	private VoiceRecorder voiceRecorder;
	List<EMMessage> messages;
	/**
	 * Absolute vertical distance between the current touch and starY, measured in raw screen
	 * pixels.
	 */
	int curentY;
	int starY;
	private File cameraFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EMChatManager.getInstance().loadAllConversations();
		// loadAllConversations runs first so the conversation for Tools.toChatUsername is read
		// from the already loaded store.
		conversation = EMChatManager.getInstance().getConversation(Tools.toChatUsername);
		
		setContentView(R.layout.activity_feedback);
		// micImageHandler is a field initializer, so it already exists when the recorder is built
		// here. Messages the recorder posts to it are used as indexes into micImages.
		voiceRecorder = new VoiceRecorder(micImageHandler);
		micImages = new Drawable[] { getResources().getDrawable(R.drawable.img_fb_microphone001), getResources().getDrawable(R.drawable.img_fb_microphone002), getResources().getDrawable(R.drawable.img_fb_microphone003), getResources().getDrawable(R.drawable.img_fb_microphone004), getResources().getDrawable(R.drawable.img_fb_microphone005), getResources().getDrawable(R.drawable.img_fb_microphone006), getResources().getDrawable(R.drawable.img_fb_microphone007), getResources().getDrawable(R.drawable.img_fb_microphone008) };
		// initView must run before initListener and the layout listener, because both dereference
		// the view fields it fills in.
		initView();
		initListener();
		// 监听主界面布局变化，记录软键盘高度
		mLyMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();

				/* 获取当前界面可视部分 */
				mLyMain.getWindowVisibleDisplayFrame(r);
				/* 获取屏幕的高度 */
				int screenHeight = mLyMain.getRootView().getHeight();
				/* 软键盘高度 */
				int height = screenHeight - (r.bottom - r.top) - 50;
				/* 高度小，不予保存 */
				if (height > 100)
					SPTools.setKeyBroadHeightSP(FeedbackActivity.this, height);
			}
		});
		// 从数据库加载消息
		getDBMessageList();
		
		//为listview添加adapter
		initAdapter();
		registMsgBroadcast();
		cleanAllUnReadMSG();
	}
	/**
	 * 初始化adapter
	 */
	public void initAdapter(){
		// The adapter is built from the chat username rather than from the messages list, and it
		// is refreshed through its refresh methods after every conversation change.
		adapter = new MessageAdapter(this, Tools.toChatUsername, CHATTYPE_SINGLE);
		mList_message.setAdapter(adapter);	
		adapter.refreshSelectLast();
	}	
	/**
     * 获取listview
     */
    public ListView getListView(){
    	return mList_message;
    }
	/** 添加监听事件 . **/
	private void initListener() {
		mEt_message.addTextChangedListener(this);
		mBtn_more.setOnClickListener(this);
		mBtn_send.setOnClickListener(this);
		mBtn_voice.setOnClickListener(this);
		mBtn_keybroad.setOnClickListener(this);
		mEt_message.setOnClickListener(this);
		mBtn_back.setOnClickListener(this);
		mLy_voicebar.setOnClickListener(this);
		mLy_voicebar.setOnTouchListener(this);
		mLyContextBar.setOnClickListener(this);
		mHideView_photo.setOnClickListener(this);
		mHideView_camera.setOnClickListener(this);
		mList_message.setOnScrollListener(new ListScrollListener());
	}

	/** 初始化控件 . **/
	private void initView() {
		mLyMain = findViewById(R.id.id_fb_main);
		mBomBar = findViewById(R.id.rl_bottom);
		mLyContextBar = findViewById(R.id.rl_bottom_l1);
		mPhoneView = findViewById(R.id.id_fb_ly_hideview);
		mLy_voicebar = findViewById(R.id.id_ly_voice_bar);
		mLy_prompt = findViewById(R.id.id_fb_prompt);
		mEt_message = (EditText) findViewById(R.id.id_et_sendmessage);
		mBtn_more = (Button) findViewById(R.id.id_fb_btn_more);
		mBtn_send = (Button) findViewById(R.id.id_fb_btn_send);
		mBtn_voice = (Button) findViewById(R.id.id_fb_btn_voice);
		mBtn_keybroad = (Button) findViewById(R.id.id_fb_btn_keybroad);
		mBtn_back = (ImageView) findViewById(R.id.id_yijian_back);
		mImg_voiceDialog = (ImageView) findViewById(R.id.id_img_fb_voicedialog);
		mTv_voiceDialog = (TextView) findViewById(R.id.id_tv_fb_voicedialog);
		mHideView_photo = findViewById(R.id.id_fb_hideview_photo);
		mHideView_camera = findViewById(R.id.id_fb_hideview_camera);
		mList_message = (ListView) findViewById(R.id.id_fb_messagelist);
	}
	/**
	 * Returns the in-memory messages, topped up with one page from the database when memory holds
	 * fewer than pagesize and fewer than the total count. For example, 1 message in memory out of
	 * 50 stored loads up to 20 messages older than that one's id. With an empty list the id passed
	 * is null.
	 */
	public List<EMMessage> getDBMessageList() {
		/* 数据库获取消息 */
		if(conversation != null){
			conversation=EMChatManager.getInstance().getConversation(Tools.toChatUsername);
		}
		messages = conversation.getAllMessages();
		LogUtils.myLog("messages.size:" + conversation.getAllMsgCount());
		int msgSize = messages != null ? messages.size() : 0;
		// When memory already holds pagesize or more messages, or holds every stored message,
		// nothing further is loaded.
		if (msgSize < conversation.getAllMsgCount() && msgSize < pagesize) {
			String msgId = null;
			if (messages != null && messages.size() > 0)
				msgId = messages.get(0).getMsgId();
			// messages is replaced with the list loadMoreMsgFromDB returns.
			messages = conversation.loadMoreMsgFromDB(msgId, pagesize);
			LogUtils.myLog("messages.size:" + conversation.getAllMsgCount());
		}
		return messages;
	}

	/**
	 * 重发消息
	 */
	private void resendMessage() {
		EMMessage msg = null;
			msg = conversation.getMessage(resendPos);
		// Setting the status back to CREATE and seeking to the same position makes the adapter
		// redraw that message in its unsent state.
		msg.status = EMMessage.Status.CREATE;
		adapter.refreshSeekTo(resendPos);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// cameraFile was set in selectPicFromCamera before the capture started. The exists
			// check skips sending when the camera app wrote nothing.
			if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
				if (cameraFile != null && cameraFile.exists())
					sendPicture(cameraFile.getAbsolutePath());
			} else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPicByUri(selectedImage);
					}
				}
			} else {
				// Every other request code in this list goes to resendMessage, which acts on the
				// message at resendPos.
				if (requestCode == REQUEST_CODE_TEXT || requestCode == REQUEST_CODE_VOICE || requestCode == REQUEST_CODE_PICTURE || requestCode == REQUEST_CODE_LOCATION || requestCode == REQUEST_CODE_VIDEO || requestCode == REQUEST_CODE_FILE) {
					resendMessage();
				}
			}
		}

	}

	/** 选择本地图片 . **/
	public void selectPicFromLocal() {
		Intent intent;
		// Below KitKat a generic GET_CONTENT picker filtered to images is used. From KitKat onward
		// the media store's external image collection is picked directly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/** 照相返回的图片 . **/
	public void selectPicFromCamera() {
		if (!SDTools.hasSdCard()) {
			String noSdCardMessage = "SD卡不存在";
			Toast.makeText(getApplicationContext(), noSdCardMessage, Toast.LENGTH_SHORT).show();
			return;
		}
		// The file name uses the current time in milliseconds, so each capture gets its own file.
		// The parent directory is created before the camera app tries to write there.
		cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
	}

	/** 发送文本 . **/
	private void sendText(String content) {
		// Empty text is ignored. onClick applies the same check before calling, so the button
		// never sends an empty message.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			message.setReceipt(Tools.toChatUsername);
			// The message is added to the conversation before sending so the adapter can show it
			// immediately. The adapter is refreshed, then the field is cleared, which through
			// onTextChanged swaps the send button back to the more button.
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, this);
			adapter.refreshSelectLast();
			mEt_message.setText("");
		}
	}

	private void sendVoice(String filePath, String fileName, String length, boolean isResend) {
		LogUtils.myLog("filePath:" + filePath);
		LogUtils.myLog("fileName:" + fileName);
		LogUtils.myLog("length:" + length);
		try {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			message.setReceipt(Tools.toChatUsername);
			// length arrives as a string and is parsed back to an int. A non-numeric value throws,
			// and the catch below then skips sending and logs the stack trace.
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
			message.addBody(body);
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, this);
			adapter.refreshSelectLast();
			// Marks RESULT_OK for whichever activity started this screen.
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess() {
		// Posting through micImageHandler runs the refresh on the thread that created it, which is
		// the main thread because the handler is built while the activity is constructed.
		micImageHandler.post(new Runnable() {
			@Override
			public void run() {
				adapter.refreshSelectLast();
			}
		});
	}

	@Override
	public void onError(int code, String error) {
		// Failure is only reported with a log line and a toast. The message stays in the
		// conversation.
		micImageHandler.post(new Runnable() {
			public void run() {
				LogUtils.myLog("消息发送Error");
				Toast.makeText(getApplicationContext(), "消息发送Error", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onProgress(int progress, String status) {
		micImageHandler.post(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Updates the microphone image while recording. In SEND mode msg.what picks the frame, clamped
	 * to the last of the eight images, so what=5 shows micImages[5] and what=10 shows
	 * micImages[7]. In NONE mode the cancel image is shown instead, and other modes change
	 * nothing.
	 */
	private Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mode == FB_TYPE_SEND) {
				if (msg.what >= 8)
					mImg_voiceDialog.setImageDrawable(micImages[micImages.length - 1]);
				else
					mImg_voiceDialog.setImageDrawable(micImages[msg.what]);
			} else if (mode == FB_TYPE_NONE) {
				LogUtils.myLog("FB_TYPE_NONE:" + FB_TYPE_NONE);
				mImg_voiceDialog.setImageDrawable(getResources().getDrawable(R.drawable.img_fb_cancel));
			}

		}

	};

	/**
	 * 注册消息广播
	 */
	public void registMsgBroadcast() {
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Registered with priority 3 and unregistered in onDestroy. The two calls must stay
		// paired, or a second register or a missing unregister leaks or fails.
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);
	}

	/**
	 * 解除消息广播
	 */
	public void unRegistMsgBroadcast() {
		unregisterReceiver(msgReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The foreground/background notification flag is set to true in onPause and back to false
		// in onResume, so notifications show only while this screen is not in front.
		EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//设置当前Activity在前台,不显示notification
		EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
	}
	
	/**
	 * 清空未读消息
	 */
	public void cleanAllUnReadMSG() {
		// Fetches the conversation afresh rather than using the field, then zeroes its unread
		// count. It runs once, at the end of onCreate.
		EMConversation conversation = EMChatManager.getInstance().getConversation(Tools.toChatUsername);
		// 把此会话的未读数置为0
		conversation.resetUnreadMsgCount();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegistMsgBroadcast();
	}

	/**
	 * 监听 输入框改变事件
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		LogUtils.myLog(s.toString().length() + "");
		// Shows the send button only while the field has text and the more button otherwise.
		// changeTypeKeyBroad applies the same rule when switching back to text mode.
		if (s.toString().length() > 0) {
			mBtn_more.setVisibility(View.GONE);
			mBtn_send.setVisibility(View.VISIBLE);
		} else {
			mBtn_more.setVisibility(View.VISIBLE);
			mBtn_send.setVisibility(View.GONE);
		}
	}

	/**
	 * 监听 输入框改变事件
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * 监听 输入框改变事件
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 分发点击事件
	 */
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.id_yijian_back:
			finish();
			break;
		// 显示语音输入框
		case R.id.id_fb_btn_voice:
			changeTypeVoice();
			mPhoneView.setVisibility(View.GONE);
			// Voice mode hides both the keyboard and the attachment panel, so the keyboard flag is
			// cleared here.
			isSoftInputShow = false;
			break;
		// 显示键盘
		case R.id.id_fb_btn_keybroad:
			changeTypeKeyBroad();
			SoftInputTools.showOrHide(this);
			isSoftInputShow = true;
			break;
		case R.id.id_et_sendmessage:
			mPhoneView.setVisibility(View.GONE);
			break;
		// 显示附加选择图片
		case R.id.id_fb_btn_more:
			LogUtils.myLog("btn_more被点击了");
			// The attachment panel takes the saved keyboard height, so swapping keyboard and panel
			// does not shift the layout; until one is saved it keeps the layout's own height.
			ViewGroup.LayoutParams layoutParams = mPhoneView.getLayoutParams();
			if (SPTools.getKeyBroadHeightSP(this) > 0) layoutParams.height = SPTools.getKeyBroadHeightSP(this);
			mPhoneView.setLayoutParams(layoutParams);
			// When the keyboard is showing, the panel replaces it and the bar is forced into text
			// mode. Otherwise isPhoneViewShow toggles between showing the panel and bringing the
			// keyboard back.
			if (isSoftInputShow) {
				mPhoneView.setVisibility(View.VISIBLE);
				SoftInputTools.hideInput(this, mEt_message);
				mLy_voicebar.setVisibility(View.GONE);
				mEt_message.setVisibility(View.VISIBLE);
			} else {
				changeTypeKeyBroad();
				if (!isPhoneViewShow) {
					mPhoneView.setVisibility(View.VISIBLE);
					SoftInputTools.hideInput(this, mEt_message);
					// Equivalent to flipping the flag, here from false to true.
					isPhoneViewShow = isPhoneViewShow ? false : true;
				} else {
					SoftInputTools.showOrHide(this);
					mPhoneView.setVisibility(View.GONE);
					isPhoneViewShow = isPhoneViewShow ? false : true;
				}
			}
			break;
		// 发送文本消息
		case R.id.id_fb_btn_send:
			LogUtils.myLog("btn_send被点击了");
			if (mEt_message.getText().toString().length() > 0)
				sendText(mEt_message.getText().toString());
			break;
		// 选择图片
		case R.id.id_fb_hideview_photo:
			// The panel is hidden before the picker opens. The result comes back through
			// onActivityResult with REQUEST_CODE_LOCAL.
			mPhoneView.setVisibility(View.GONE);
			selectPicFromLocal();
			break;

		// 拍照
		case R.id.id_fb_hideview_camera:
			mPhoneView.setVisibility(View.GONE);
			selectPicFromCamera();
			break;

		default:
			break;
		}
	}

	/**
	 * 改变为键盘控制
	 */
	public void changeTypeKeyBroad() {
		mLy_voicebar.setVisibility(View.GONE);
		mEt_message.setVisibility(View.VISIBLE);
		mBtn_keybroad.setVisibility(View.GONE);
		mBtn_voice.setVisibility(View.VISIBLE);

		if (mEt_message.getText().length() > 0) {
			mBtn_send.setVisibility(View.VISIBLE);
			mBtn_more.setVisibility(View.GONE);
		} else {
			mBtn_send.setVisibility(View.GONE);
			mBtn_more.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 改为为语音控制
	 */
	public void changeTypeVoice() {
		mLy_voicebar.setVisibility(View.VISIBLE);
		mEt_message.setVisibility(View.GONE);
		SoftInputTools.hideInput(this, mEt_message);
		mBtn_voice.setVisibility(View.GONE);
		mBtn_keybroad.setVisibility(View.VISIBLE);
		// 语音模式下显示更多按钮，隐藏发送按钮
		mBtn_send.setVisibility(View.GONE);
		mBtn_more.setVisibility(View.VISIBLE);
		mPhoneView.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false on every action, so the bar's own touch handling still runs. Because the
		// bar also has a click listener it is clickable, and it keeps receiving the MOVE and UP
		// events of the gesture.
		switch (event.getAction()) {
		// 按下录音
		case MotionEvent.ACTION_DOWN:
			mode = FB_TYPE_SEND;
			voiceRecorder.startRecording(null, Tools.toChatUsername, getApplicationContext());
			mLy_prompt.setVisibility(View.VISIBLE);
			mLy_voicebar.setBackgroundResource(R.drawable.img_shape_et_select);
			// starY records the raw screen Y at press time, and ACTION_MOVE measures its 150 px
			// cancel distance from this value.
			starY = (int) event.getRawY();
			break;
		// 抬起停止录音
		case MotionEvent.ACTION_UP:
			int length = voiceRecorder.stopRecoding();
			// A recording shorter than 1 overrides any other mode, including NONE, so it gets the
			// too-short prompt instead of the cancel path.
			if (length < 1)
				mode = FB_TYPE_NOT_ENOUGH;
			LogUtils.myLog("mode:" + mode);
			mLy_voicebar.setBackgroundResource(R.drawable.img_fb_bowbar);
			if (mode == FB_TYPE_NOT_ENOUGH) {
				mImg_voiceDialog.setImageDrawable(getResources().getDrawable(R.drawable.img_fb_sigh));
				mTv_voiceDialog.setText("说话时间太短");
				mTv_voiceDialog.setBackgroundResource(R.drawable.img_touming);
				// The too-short prompt stays up for 500 ms, then the image, the text and the
				// prompt view are reset for the next press.
				micImageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mImg_voiceDialog.setImageDrawable(getResources().getDrawable(R.drawable.img_touming));
						mTv_voiceDialog.setText("手指上滑,取消发送");
						mLy_prompt.setVisibility(View.GONE);
					}
				}, 500);
			} else {
				mLy_prompt.setVisibility(View.GONE);
				LogUtils.myLog("voiceRecorder_Length:" + length);
				/** 录音时长为0或已取消时不发送 **/
				if (length > 0 && mode == FB_TYPE_SEND) {
					sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(Tools.toChatUsername), Integer.toString(length), false);
				}
			}
			break;
		// 上滑超过一定距离则取消发送
		case MotionEvent.ACTION_MOVE:
			int moveY = (int) event.getRawY();
			// For example, pressing at y=900 and moving to y=720 gives 180, which is over 150 and
			// switches to cancel. Moving back to y=800 gives 100 and restores SEND. Both
			// directions count because the difference is taken as an absolute value.
			curentY = Math.abs(moveY - starY);
			if (curentY > 150) {
				mTv_voiceDialog.setBackgroundResource(R.drawable.img_fb_voicedialog_tv_gb);
				mode = FB_TYPE_NONE;
			} else {
				mTv_voiceDialog.setBackgroundResource(R.drawable.img_touming);
				mode = FB_TYPE_SEND;
			}
			break;
		// 其他事件丢弃录音
		default:
			// Any action other than DOWN, UP and MOVE, such as ACTION_CANCEL, discards the
			// recording.
			if (voiceRecorder != null)
				voiceRecorder.discardRecording();
			break;
		}
		return false;
	}

	/**
	 * Adds an image message for the given file to the conversation. It re-sets the adapter on the
	 * list before refreshing to the last item, and marks RESULT_OK for the calling activity.
	 */
	private void sendPicture(final String filePath) {
		String to = Tools.toChatUsername;
		// create a message
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.setReceipt(to);
		ImageMessageBody body = new ImageMessageBody(new File(filePath));
		message.addBody(body);
		conversation.addMessage(message);
		mList_message.setAdapter(adapter);
		adapter.refreshSelectLast();
		setResult(RESULT_OK);
	}

	@SuppressWarnings("deprecation")
	private void sendPicByUri(Uri selectedImage) {
		// Gallery Uris are resolved through the media store's DATA column. A missing path, or the
		// literal string "null", shows a centred toast and stops.
		Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
		String notFoundMessage = "不能发现地址";
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, notFoundMessage, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendPicture(picturePath);
		} else {
			// When the resolver returns no cursor, the Uri's path is treated as a file path, and
			// it is used only if that file exists.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, notFoundMessage, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			sendPicture(file.getAbsolutePath());
		}

	}
	/**
	 * 消息广播接收者
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
				// 消息id
				String msgid = intent.getStringExtra("msgid");
				// 发消息的人的id
				String from = intent.getStringExtra("from");
				// 消息类型
				int type = intent.getIntExtra("type", 0);
				// On every broadcast that matches the filter, the adapter is refreshed to the last
				// item.
				EMMessage message = EMChatManager.getInstance().getMessage(msgid);
				adapter.refreshSelectLast();
				LogUtils.myLog("接收到新消息");
	}
	}
	public class ListScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			// 滑到顶部时加载更多历史消息
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				EMMessage firstMsg;
				// History loads only when the list has come to rest with its first row visible, no
				// load is already running and an earlier page was full.
				if (view.getFirstVisiblePosition() != 0)
					break;
				if (isloading == true)
					break;
				if (haveMoreData) {
					isloading = true;
					// The new page is requested relative to the oldest message currently in
					// memory.
					firstMsg = conversation.getAllMessages().get(0);
					List<EMMessage> messages;
					try {
						messages = conversation.loadMoreMsgFromDB(firstMsg.getMsgId(), pagesize);
					} catch (Exception e) {
						break;
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e1) {
					}
					// For example, a page of 13 seeks to position 12, which is where the
					// previously first message now sits, and clears haveMoreData because 13 is
					// less than 20. An empty page only clears haveMoreData.
					if (messages.size() != 0) {
						if (messages.size() > 0)
							adapter.refreshSeekTo(messages.size() - 1);
						if (messages.size() != pagesize)
							haveMoreData = false;
					} else
						haveMoreData = false;
					isloading = false;
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			default:
				break;
			}
		}

		/**
		 * Position changes are not tracked here. Loading is decided in onScrollStateChanged once
		 * scrolling stops.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
}
