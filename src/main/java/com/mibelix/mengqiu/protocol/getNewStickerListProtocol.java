/*
 * Describes one sticker-list request built on ProtocolBase. getUrl joins the base URL with the
 * fixed query, and packageProtocol_HttpClient supplies the four form fields set beforehand.
 * parseProtocol turns the reply into a call on the listener, which must be set first.
 */
package com.mibelix.mengqiu.protocol;

import com.dalmezo.network.ProtocolBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mibelix.models.StickerGroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某分组下的贴纸（按子分组分页）
 */
public class getNewStickerListProtocol extends ProtocolBase {
	public static String UMN = "?mod=Sticker&act=getNewStickerList";

	onStickerListener listener;

	public interface onStickerListener {
		void getStickerSuccess(ArrayList<StickerGroupInfo> groupDataList);

		void getStickerFailed(String errorMsg);
	}

	public getNewStickerListProtocol setOnStickerListener(onStickerListener listener) {
		this.listener = listener;
		return this;
	}

	private String session_id;
	private String group_id;
	private String page;
	private String version;

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return URL + UMN;
	}

	public String packageProtocol() {
		return null;
	}

	public Map packageProtocol_HttpClient() {
		Map<String, String> paras = new HashMap<String, String>();
		// Unset fields are sent as the text "null" because of the "" + prefix.
		paras.put("session_id", "" + session_id);
		paras.put("group_id", "" + group_id);
		paras.put("page", "" + page);
		paras.put("version", "" + version);
		return paras;
	}

	/** 网络失败时 strResponse 不是 JSON，也按失败回调 */
	public boolean parseProtocol(String strResponse) {
		try {
			JSONObject _json = new JSONObject(strResponse);
			if (_json.getInt("code") == 1) {
				// data must be a JSON array; the TypeToken keeps the generic element type, so Gson
				// builds StickerGroupInfo items.
				listener.getStickerSuccess(new Gson().<ArrayList<StickerGroupInfo>>fromJson(_json.getJSONArray("data").toString(),
						new TypeToken<ArrayList<StickerGroupInfo>>() {}.getType()));
			} else {
				// optString yields an empty string when msg is missing, so the failure callback
				// still gets a value.
				listener.getStickerFailed(_json.optString("msg"));
			}
		} catch (JSONException e) {
			// A missing code or a data value that is not an array also ends here, and the raw
			// reply is passed on.
			listener.getStickerFailed(strResponse);
		}
		// Returns false on every path.
		return false;
	}
}
