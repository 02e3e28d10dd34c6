/*
 * Collects free-text feedback and posts it with the current user's id through FeedbackProtocol
 * over MyNetWork, reporting the outcome as a toast. The send button checks the text, calls send,
 * then clears the box. The protocol's success and error callbacks reach this activity as its
 * listener and are shown through a main-thread Handler.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.mibelix.network.MyNetWork;
import com.mibelix.mengqiu.protocol.FeedbackProtocol;
import com.mibelix.tools.Tools;

public class YiJianActivity extends Activity  implements FeedbackProtocol.FeedbackProtocolListener{
    private RelativeLayout mRoot;
    private EditText etext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		setContentView(R.layout.activity_yi_jian);	
		
		mRoot=(RelativeLayout)this.findViewById(R.id.keybroadly);
		etext=(EditText) findViewById(R.id.editText1);
        ImageView mBack = (ImageView) findViewById(R.id.id_yijian_back);
        Log.e("111111", "111111");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView mSend = (ImageView) findViewById(R.id.id_yijian_send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the untrimmed length, so whitespace-only input passes and is sent
                // as an empty string after the trim in send. The box is cleared only after send
                // has read the text.
                int i = etext.getText().toString().length();
                if (i > 0) {
                    send();
                    etext.setText("");
                }else{
                    Toast.makeText(YiJianActivity.this,"内容不能为空！",Toast.LENGTH_LONG).show();
                }
            }
        });
	}
    
	public void send(){
       // Tools.user_model must be set before this screen sends, because its user id is read here
       // and below.
       Log.e("user_model","user_model"+ Tools.user_model.getUser_id());
        FeedbackProtocol protocol  = new FeedbackProtocol().setOnFeedbackListener(this);
        protocol.setContent(""+etext.getText().toString().trim());
        Log.e("aaa", "====="+Tools.user_model.getUser_id());
        protocol.setUser_id(""+Tools.user_model.getUser_id());
        // The request goes out as a POST, and its result arrives later through getDataSuccess or
        // getDataError.
        new MyNetWork().send(protocol, MyNetWork.POST);
        MobclickAgent.onEvent(YiJianActivity.this, "sendfeedback");
    }
	
	/**
	 * Created with the activity on the main thread, so the Runnables posted by both callbacks show
	 * their toasts there, whichever thread reports the result.
	 */
	Handler mHandler = new Handler(){};
	int i=0;

	@Override
	public void getDataError(final String msg) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(YiJianActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
		
	}

	@Override
	public void getDataSuccess(final String msg) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(YiJianActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}



	int keyBoardHeight;
	int mPreMeasureSize;
	int mAfterMeasureSize;
	private int moveHeight;
	boolean istextet;
	boolean isshow;
	boolean canplay;
   
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
