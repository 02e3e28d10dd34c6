/*
 * Fetches the sticker groups for the current session and, when the server reports code 1, parses
 * the reply into a StickerGroupModel and stores it through SPTools. The request is a form post
 * carrying only session_id. parseProtocol returns false on every path, so callers read the stored
 * model rather than a return value.
 */
package com.mibelix.mengqiu.protocol;

import android.content.Context;

import com.dalmezo.gson.GsonTools;
import com.dalmezo.network.ProtocolBase;
import com.mibelix.mengqiu.gson.model.StickerGroupModel;
import com.sydenex.fast.utils.SPTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴纸分组：取回后存起来，贴纸仓库页从 SPTools.getStickerGroup 读取
 */
public class getStickerGroupProtocol extends ProtocolBase {
	public static String UMN = "?mod=Sticker&act=getStickerGroup";
	private final Context context;

	public getStickerGroupProtocol(Context context) {
		this.context = context;
	}

	public String getUrl() {
		return URL + UMN;
	}

	public String packageProtocol() {
		return null;
	}

	public Map packageProtocol_HttpClient() {
		Map<String, String> paras = new HashMap<String, String>();
		// The session id comes from com.mibelix.tools.SPTools, while the result is written through
		// the SPTools class in the fast.utils package.
		paras.put("session_id", com.mibelix.tools.SPTools.getUserSession_id(context));
		return paras;
	}

	public boolean parseProtocol(String strResponse) {
		try {
			if (new JSONObject(strResponse).getInt("code") == 1)
				SPTools.setStickerGroup(context, GsonTools.GsonResolve(strResponse, StickerGroupModel.class));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
