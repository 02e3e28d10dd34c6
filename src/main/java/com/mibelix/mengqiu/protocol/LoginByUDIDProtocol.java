package com.mibelix.mengqiu.protocol;

import com.dalmezo.gson.GsonTools;
import com.dalmezo.network.ProtocolBase;
import com.mibelix.mengqiu.gson.model.GsonUserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录接口
 */
public class LoginByUDIDProtocol extends ProtocolBase{
	/**
	 * URL
	 * */
	public static String UMN="?mod=login&act=LoginByUDID";
	/**
	 * 回调接口
	 * */
	LoginByUDIDProtocolListener listener;
	public  interface LoginByUDIDProtocolListener{
		public void getLoginSuccess(GsonUserModel user);
		public void getLoginError(String msg);
	}
	/**
	 * 初始化接口
	 * */
	public LoginByUDIDProtocol setOnLoginByUDIDListener(LoginByUDIDProtocolListener listener){
		// Returns this so the call can be chained after construction; setListener sets the same
		// field without chaining.
		this.listener=listener;
		return this;
	}
	//----------------接口参数------------------------
	/**手机udid号*/
	private String udid;
	/**设备类型*/
	private String device_type;
	/**APP版本号*/
	private String app_version;
	/**系统版本号*/
	private String os_version;
	/**设备名称*/
	private String device_name;
	/**城市*/
	private String user_city;
	
	
	
	
	public void setListener(LoginByUDIDProtocolListener listener) {
		this.listener = listener;
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}
	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}
	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}
	public void setUser_city(String user_city) {
		this.user_city = user_city;
	}
	/**请求的URL地址
	 * @return 请求的URL地址
	 */
	public String getUrl(){
		return this.URL+UMN;
	}

	/** 构造请求
	 * @return 请求的JSON字符串
	 */
	public String packageProtocol() {
		return null;
	}
	
	/** 需要发送的字符串参数
	 * @return 参数
	 */
	@SuppressWarnings("rawtypes")
	public Map packageProtocol_HttpClient(){
		Map<String,String> paras = new HashMap<String,String>();
		// Every parameter is always sent, even when unset; a null field goes out as the text
		// "null".
		paras.put("udid", ""+udid);
		paras.put("device_type", ""+device_type);
		paras.put("app_version", ""+app_version);
		paras.put("os_version", ""+os_version);
		paras.put("device_name", ""+device_name);
		paras.put("user_city", ""+user_city);
		return paras;
	}

	/**解析服务器返回的数据
	 * @param  strResponse 服务器返回的JSON数据
	 * @return 必须 返回false
	 */
	@SuppressWarnings({ "unchecked"})
	public boolean parseProtocol(String strResponse) {
		 List lstTmp = new ArrayList();
       try{
           // A non-JSON body or a missing "code" or "msg" throws a JSONException, which reaches
           // getLoginError with the response text.
           JSONObject _json = new JSONObject(strResponse);
         //code 1成功  0失败
       	int code = _json.getInt("code");
       	String msg = _json.getString("msg");
         
           if(code == 1){  //服务器请求成功
            // "data" is read only on success; if it is absent, the exception skips
            // getLoginSuccess and reaches getLoginError.
            String data = _json.getString("data");
        	GsonUserModel user = GsonTools.GsonResolve(data, GsonUserModel.class);
        	// This runs on the thread MyNetWork starts, so the listener must move any UI work to
        	// the main thread itself.
        	listener.getLoginSuccess(user);
           }else if(code==0){//请求失败
        	listener.getLoginError(msg);
           } 
       }
       catch(JSONException e){
       	e.printStackTrace();
       	listener.getLoginError(strResponse);
       }
		return false;
	}

}
