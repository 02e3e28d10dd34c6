/*
 * Reports a comma-separated list of sticker ids so the server can raise their use counts, then
 * passes the reply to a listener. Callers set the ids, the session and the listener before the
 * request runs. packageProtocol_HttpClient sends both values as form fields, and parseProtocol
 * routes code 1 to the success callback and anything else to the error callback.
 */
package com.mibelix.mengqiu.protocol;

import com.dalmezo.network.ProtocolBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报用过的贴纸，服务器给它们的使用次数加一
 */
public class useCountIncrementProtocol extends ProtocolBase {
	public static String UMN = "?mod=Sticker&act=useCountIncrement";

	onUseCountIncrementListener listener;

	public interface onUseCountIncrementListener {
		void getuseCountDataSuccess(String successMsg);

		void getuseCountDataError(String errorMsg);
	}

	public useCountIncrementProtocol setOnUseCountIncrementListener(onUseCountIncrementListener listener) {
		this.listener = listener;
		return this;
	}

	/** 逗号分隔，如 "3,7" */
	private String sticker_ids;
	private String session_id;

	public void setStickerIds(String sticker_ids) {
		this.sticker_ids = sticker_ids;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getUrl() {
		return URL + UMN;
	}

	public String packageProtocol() {
		return null;
	}

	public Map packageProtocol_HttpClient() {
		Map<String, String> paras = new HashMap<String, String>();
		// Concatenating with "" turns an unset field into the text "null" rather than a null map
		// value.
		paras.put("sticker_ids", "" + sticker_ids);
		paras.put("session_id", "" + session_id);
		return paras;
	}

	public boolean parseProtocol(String strResponse) {
		try {
			JSONObject _json = new JSONObject(strResponse);
			if (_json.getInt("code") == 1) {
				listener.getuseCountDataSuccess(_json.optString("msg"));
			} else {
				listener.getuseCountDataError(_json.optString("msg"));
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON is passed whole as the error message.
			listener.getuseCountDataError(strResponse);
		}
		return false;
	}
}
