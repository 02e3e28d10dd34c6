/*
 * Checks the app's two HTTP paths against Server, a local HttpServer and a closed port: MyNetWork
 * sending a ProtocolBase subclass by POST or GET, whose result comes back through the protocol's
 * listener, and FastHTTPUtils.httpPost on Volley. feedback() wraps the first path: an anonymous
 * FeedbackProtocol overrides getUrl, its listener writes "ok" or "error" plus the msg into a
 * one-slot array, and the call waits until that slot is filled. The Volley test also records which
 * thread delivers the reply.
 */
package com.mibelix.mengqiu;

import static org.junit.Assert.*;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.mibelix.mengqiu.gson.model.GsonUserModel;
import com.mibelix.mengqiu.protocol.FeedbackProtocol;
import com.mibelix.mengqiu.protocol.LoginByUDIDProtocol;
import com.mibelix.network.MyNetWork;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.sydenex.volley.VolleyListener;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.Server;

/** The two ways the app reaches its server: MyNetWork with a ProtocolBase (its success path: FeedbackTest's form), and FastHTTPUtils on Volley. */
public class NetworkTest extends AppTest {

    /** Sends feedback of user 7 to the url (the server when null) and returns "ok msg" or "error msg". */
    private static String feedback(final String url, String content, int verb) {
        // A one-slot array lets the anonymous listener store a result that the lambda passed to
        // await can see.
        final String[] got = new String[1];
        FeedbackProtocol p = new FeedbackProtocol() {
            // A null url keeps the protocol's own server address.
            public String getUrl() { return url == null ? super.getUrl() : url; }
        }.setOnFeedbackListener(new FeedbackProtocol.FeedbackProtocolListener() {
            public void getDataSuccess(String msg) { got[0] = "ok " + msg; }
            public void getDataError(String msg) { got[0] = "error " + msg; }
        });
        p.setUser_id("7");
        p.setContent(content);
        new MyNetWork().send(p, verb);
        // The reply comes back asynchronously, so the slot is polled until the listener has filled
        // it.
        await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Only the "error" prefix is checked, since the refusal's msg text is not fixed here.
        assertTrue(feedback(null, "", MyNetWork.POST).startsWith("error"));
    }

    /** Nothing listens on port 1: the request fails and the protocol's error callback says so. */
    @Test
    public void failedRequestsReachTheErrorCallback() {
        // The error text depends on the verb: a failed POST reports "请求失败", a failed GET "请求错误".
        assertEquals("error 请求失败", feedback("http://127.0.0.1:1/", "hi", MyNetWork.POST));
        assertEquals("error 请求错误", feedback("http://127.0.0.1:1/", "hi", MyNetWork.GET));
        final String[] got = new String[1];
        // LoginByUDIDProtocol's listener must get the same POST failure text, so the behaviour is
        // not specific to feedback.
        LoginByUDIDProtocol login = new LoginByUDIDProtocol() {
            public String getUrl() { return "http://127.0.0.1:1/"; }
        }.setOnLoginByUDIDListener(new LoginByUDIDProtocol.LoginByUDIDProtocolListener() {
            public void getLoginSuccess(GsonUserModel user) { got[0] = "ok"; }
            public void getLoginError(String msg) { got[0] = "error " + msg; }
        });
        new MyNetWork().send(login, MyNetWork.POST);
        await(() -> got[0] != null);
        assertEquals("error 请求失败", got[0]);
    }

    /** GET values go out encoded, after the protocol's own query; a reply that names no charset is read as UTF-8. */
    @Test
    public void getSendsEncodedValuesAndReadsTheReply() throws Exception {
        assertEquals("ok 感谢您的反馈", feedback(null, "a b&c=d 你好", MyNetWork.GET));
        // The space, &, = and Chinese characters reach Server unchanged, which shows the GET
        // values were encoded and decoded correctly.
        assertTrue(Server.feedback.contains("a b&c=d 你好"));
        // Port 0 lets the system pick a free port, read back through getAddress().
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", ex -> {
            byte[] b = "{\"code\":1,\"msg\":\"收到\"}".getBytes(StandardCharsets.UTF_8);
            // The Content-Type names no charset, so the Chinese msg only comes back intact if the
            // reply is read as UTF-8.
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        plain.start();
        try {
            assertEquals("ok 收到", feedback("http://127.0.0.1:" + plain.getAddress().getPort() + "/", "hi", MyNetWork.GET));
        } finally {
            // Stopped in finally so a failing assert does not leave the server bound.
            plain.stop(0);
        }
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
        // Still null right after the call, so Volley never answers synchronously.
        assertNull(got[0]);
        await(() -> got[0] != null);
        assertTrue(main[0]);
        JSONObject data = new JSONObject(got[0]).getJSONObject("data");
        // The session_id in the reply's data must be one that Server registered, so the request
        // really reached it.
        assertTrue(Server.sessions.containsKey(data.getString("session_id")));
    }
}
