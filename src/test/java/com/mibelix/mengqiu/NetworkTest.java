package com.mibelix.mengqiu;

import static org.junit.Assert.*;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.mibelix.mengqiu.protocol.FeedbackProtocol;
import com.mibelix.network.MyNetWork;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.sydenex.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.Server;

/** The two ways the app reaches its server: MyNetWork with a ProtocolBase (its success path: FeedbackTest's form), and FastHTTPUtils on Volley. */
public class NetworkTest extends AppTest {

    @Test
    public void emptyFeedbackIsRefused() {
        final String[] got = new String[1];
        FeedbackProtocol p = new FeedbackProtocol().setOnFeedbackListener(new FeedbackProtocol.FeedbackProtocolListener() {
            public void getDataSuccess(String msg) { got[0] = "ok " + msg; }
            public void getDataError(String msg) { got[0] = "error " + msg; }
        });
        p.setUser_id("7");
        p.setContent("");
        new MyNetWork().send(p, MyNetWork.POST);
        await(() -> got[0] != null);
        assertTrue(got[0].startsWith("error"));
    }

    @Test
    public void volleyPostAnswersOnTheMainThread() throws Exception {
        final String[] got = new String[1];
        final boolean[] main = new boolean[1];
        Map<String, String> params = new HashMap<>();
        params.put("udid", "device-1");
        params.put("device_type", "Android");
        params.put("user_city", "");
        FastHTTPUtils.httpPost("http://api.example/?mod=Login&act=LoginByUDID", params, new VolleyListener() {
            public void onResponse(String s) { got[0] = s; main[0] = Looper.myLooper() == Looper.getMainLooper(); }
            public void onErrorResponse(VolleyError e) { got[0] = "error"; }
        });
        assertNull(got[0]);
        await(() -> got[0] != null);
        assertTrue(main[0]);
        JSONObject data = new JSONObject(got[0]).getJSONObject("data");
        assertTrue(Server.sessions.containsKey(data.getString("session_id")));
    }
}
