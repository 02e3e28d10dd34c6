package com.mibelix.mengqiu.protocol;

import android.util.Log;

import com.dalmezo.network.ProtocolBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈
 */
public class FeedbackProtocol extends ProtocolBase{
	/**
	 * URL
	 * */
	public static String UMN="?mod=User&act=Feedback";
	/**
	 * 回调接口
	 * */
	FeedbackProtocolListener listener;
	public  interface FeedbackProtocolListener{
		public void getDataSuccess(String msg);
		public void getDataError(String msg);
	}
	/**
	 * 初始化接口
	 * */
	public FeedbackProtocol setOnFeedbackListener(FeedbackProtocolListener listener){
		this.listener=listener;
		return this;
	}
	
	private String user_id;
	/**用户填写的反馈内容*/
	private String content;
	
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setContent(String content) {
		this.content = content;
	}


	/**请求的URL地址
	 * @return 请求的URL地址
	 */
	public String getUrl(){
		// UMN already starts the query string, so the result is the ProtocolBase URL followed by
		// "?mod=User&act=Feedback".
		return this.URL+UMN;
	}

	/** 构造请求
	 * @return 请求的JSON字符串
	 */
	public String packageProtocol() {
		// MyNetWork builds requests only from packageProtocol_HttpClient, so it never sends this
		// JSON form.
		return null;
	}
	
	/** 需要发送的字符串参数
	 * @return 参数
	 */
	@SuppressWarnings("rawtypes")
	public Map packageProtocol_HttpClient(){
		Map<String,String> paras = new HashMap<String,String>();
		// String concatenation turns an unset user_id or content into the text "null" instead of
		// dropping the key.
		paras.put("user_id", ""+user_id);
		paras.put("content", ""+content);
		return paras;
	}

	/**解析服务器返回的数据
	 * @param  strResponse 服务器返回的JSON数据
	 * @return 必须 返回false
	 */
	@SuppressWarnings({ "unchecked" })
	public boolean parseProtocol(String strResponse) {
		Log.e("============", "返回数据："+strResponse);
		 List lstTmp = new ArrayList();
        try{
            // A non-JSON body, such as the plain-text error MyNetWork passes on failure, throws
            // here and reaches getDataError with that text.
            JSONObject _json = new JSONObject(strResponse);
          //code 1成功  0失败
        	int code = _json.getInt("code");
        	String msg = _json.getString("msg");
          
            // The listener must be set before a response arrives; any code other than 1 or 0 calls
            // neither method.
            if(code == 1){//服务器请求成功
            	listener.getDataSuccess(msg);
            }else if(code==0){//请求失败
            	listener.getDataError(msg);
            }
            
        }
        catch(JSONException e){
        	e.printStackTrace();
        	listener.getDataError(strResponse);
        }
		return false;
	}

}
