package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalmezo.gson.GsonTools;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.sydenex.volley.VolleyListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.getFollowTopicList.Datum;
import model.loginbythirdway.LoginUser;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import stubserver.Server;
import utils.SPTools;

/** 专题: a cover in the topics tab opens the topic page; follow toggle, goods links and share. */
public class TopicsTest extends AppTest {

    private Intent topicIntent;

    /** 专题 tab → first cover → the topic page, with its detail loaded. */
    private ActivityController<DetailTopicsActivity> openFirstTopic() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.id_main_tabview).findViewWithTag(2).performClick();
        ListView list = (ListView) main.findViewById(R.id.id_topics_recycler);
        await(() -> list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.id_item_topics_show).performClick();
        topicIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailTopicsActivity.class.getName(), topicIntent.getComponent().getClassName());
        return open(topicIntent);
    }

    private static ActivityController<DetailTopicsActivity> open(Intent i) {
        ActivityController<DetailTopicsActivity> c = Robolectric.buildActivity(DetailTopicsActivity.class, i).setup();
        await(() -> c.get().mTopicInfo != null);
        return c;
    }

    private static int icon(DetailTopicsActivity a) {
        return shadowOf(a.findViewById(R.id.img_detail_topics_collection).getBackground()).getCreatedFromResId();
    }

    private static JSONObject post(String act, Map<String, String> p) throws Exception {
        final String[] got = new String[1];
        FastHTTPUtils.httpPost("http://api.example/?mod=Login&act=" + act, p, new VolleyListener() {
            public void onResponse(String s) { got[0] = s; }
            public void onErrorResponse(VolleyError e) { got[0] = "{}"; }
        });
        await(() -> got[0] != null);
        return new JSONObject(got[0]);
    }

    /** Registers a new user with the server and keeps it as the app's login user. */
    private Server.User logIn(DetailTopicsActivity a) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("phone", String.format("139%08d", System.nanoTime() % 100000000));
        p.put("type", "0");
        post("getVerifyCode", p);
        p.put("code", Server.codes.get(p.get("phone")));
        p.put("password", "e10adc3949ba59abbe56e057f20f883e");
        JSONObject r = post("finishRegister", p);
        SPTools.setLoginUser(a, GsonTools.GsonResolve(r.getJSONObject("data").toString(), LoginUser.class));
        return Server.phones.get(p.get("phone"));
    }

    @Test
    public void coverOpensTheTopicPageWithItsBody() {
        DetailTopicsActivity a = openFirstTopic().get();
        Datum d = (Datum) topicIntent.getSerializableExtra("model");
        assertEquals(d.getTopicTitle(), ((TextView) a.findViewById(R.id.id_detail_topics_title)).getText().toString());
        assertEquals(d.getLookCount(), ((TextView) a.findViewById(R.id.id_detail_topics_views_num)).getText().toString());
        assertEquals(d.getFollowCount(), ((TextView) a.findViewById(R.id.id_detail_topics_collection_num)).getText().toString());
        ImageView cover = (ImageView) a.findViewById(R.id.id_detail_topics_show);
        await(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.mipmap.icon_loading_banner);
        assertEquals(-1, shadowOf(cover.getDrawable()).getCreatedFromResId());
        ShadowWebView.LoadDataWithBaseURL html = shadowOf((WebView) a.findViewById(R.id.webView2)).getLastLoadDataWithBaseURL();
        assertEquals(a.mTopicInfo.getData().getContentHtml(), html.data);
        assertTrue(html.data.contains("goods_id="));
        assertEquals(R.drawable.select_icon_collection1, icon(a));
    }

    @Test
    public void unknownTopicShowsTheError() {
        Datum d = new Datum();
        d.setTopicId("999");
        Robolectric.buildActivity(DetailTopicsActivity.class, new Intent().putExtra("model", d)).setup();
        await(() -> "获取专题列表失败".equals(toast()));
        assertEquals("获取专题列表失败", toast());
    }

    @Test
    public void followNeedsLoginThenTogglesAndLeavingBroadcastsTheChange() throws Exception {
        DetailTopicsActivity a = openFirstTopic().get();
        View follow = a.findViewById(R.id.img_detail_topics_collection);
        follow.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Server.User u = logIn(a);
        String id = a.mTopicInfo.getData().getTopicId();
        follow.performClick();
        await(() -> icon(a) == R.mipmap.icon_collection1_isclick);
        assertTrue(u.topics.contains(id));
        assertEquals("收藏成功", ((TextView) a.findViewById(R.id.id_tv_collect_text)).getText().toString());
        assertEquals(R.mipmap.icon_collection1_isclick, icon(a));

        ActivityController<DetailTopicsActivity> again = open(topicIntent);
        assertEquals(R.mipmap.icon_collection1_isclick, icon(again.get()));
        again.get().findViewById(R.id.img_detail_topics_collection).performClick();
        await(() -> icon(again.get()) == R.drawable.select_icon_collection1);
        assertFalse(u.topics.contains(id));
        assertEquals("已取消收藏", ((TextView) again.get().findViewById(R.id.id_tv_collect_text)).getText().toString());
        assertEquals(R.drawable.select_icon_collection1, icon(again.get()));

        again.pause().stop().destroy();
        List<Intent> all = shadowOf(a.getApplication()).getBroadcastIntents();
        Intent sent = all.get(all.size() - 1);
        assertEquals("com.change", sent.getAction());
        assertTrue(sent.getBooleanExtra("ischange", false));
    }

    @Test
    public void goodsLinkOpensTheItemAndReportsTheUnpaidAnswer() {
        DetailTopicsActivity a = openFirstTopic().get();
        WebView web = (WebView) a.findViewById(R.id.webView2);
        Matcher m = Pattern.compile("href=\"([^\"]*goods_id=(\\w+))\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(m.find());
        int before = Server.orders.size();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1)));
        await(() -> Server.orders.size() > before);
        Map<String, String> o = Server.orders.get(before);
        assertEquals(m.group(2), o.get("id"));
        assertEquals("1", o.get("type"));
        assertEquals("2", o.get("status"));
    }

    @Test
    public void shareOpensTheSharePanel() {
        DetailTopicsActivity a = openFirstTopic().get();
        a.findViewById(R.id.img_detail_topics_shape).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingShareActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(SettingShareActivity.class, next).setup();
    }
}
