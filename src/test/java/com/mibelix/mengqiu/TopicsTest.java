/*
 * Robolectric tests of DetailTopicsActivity, opened either from the first cover in the main
 * screen's topics tab or straight from an intent carrying a Datum with id 999, which the server
 * answers with an error. open() returns only once mTopicInfo is set, and the intent from the first
 * opening is kept in topicIntent so the same topic can be opened again. The tests read the collect
 * icon's resource id, the HTML handed to the WebView, Server.orders after a goods link is tapped,
 * and the broadcast sent when a topic page closes.
 */
package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.getFollowTopicList.Datum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import stubserver.Server;

/** 专题: a cover in the topics tab opens the topic page; follow toggle, goods links and share. */
public class TopicsTest extends AppTest {

    /**
     * Set by openFirstTopic; read by the tests that check its Datum extra or open the same topic a
     * second time.
     */
    private Intent topicIntent;

    /** 专题 tab → first cover → the topic page, with its detail loaded. */
    private ActivityController<DetailTopicsActivity> openFirstTopic() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = tab(main, "专题", 2).findViewById(R.id.id_topics_recycler);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.id_item_topics_show).performClick();
        return open(topicIntent = next(main, DetailTopicsActivity.class));
    }

    private static ActivityController<DetailTopicsActivity> open(Intent i) {
        ActivityController<DetailTopicsActivity> c = Robolectric.buildActivity(DetailTopicsActivity.class, i).setup();
        // Blocks until the topic detail has arrived, so callers always work on a loaded page.
        await(() -> c.get().mTopicInfo != null);
        return c;
    }

    private static int icon(DetailTopicsActivity a) {
        // Compares the resource id the background was created from, so the two follow states are
        // told apart by id: select_icon_collection1 unfollowed, icon_collection1_isclick followed.
        return shadowOf(a.findViewById(R.id.img_detail_topics_collection).getBackground()).getCreatedFromResId();
    }

    @Test
    public void coverOpensTheTopicPageWithItsBody() {
        DetailTopicsActivity a = openFirstTopic().get();
        Datum d = (Datum) topicIntent.getSerializableExtra("model");
        assertEquals(d.getTopicTitle(), text(a, R.id.id_detail_topics_title));
        assertEquals(d.getLookCount(), text(a, R.id.id_detail_topics_views_num));
        assertEquals(d.getFollowCount(), text(a, R.id.id_detail_topics_collection_num));
        ImageView cover = (ImageView) a.findViewById(R.id.id_detail_topics_show);
        // The cover starts as icon_loading_banner; -1 afterwards means the drawable no longer
        // comes from any resource, so a loaded image has replaced it.
        await(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.mipmap.icon_loading_banner);
        assertEquals(-1, shadowOf(cover.getDrawable()).getCreatedFromResId());
        ShadowWebView.LoadDataWithBaseURL html = shadowOf((WebView) a.findViewById(R.id.webView2)).getLastLoadDataWithBaseURL();
        // The WebView gets the detail's HTML unchanged, and it must contain a goods_id link for
        // the goods tests below; a fresh topic also starts unfollowed.
        assertEquals(a.mTopicInfo.getData().getContentHtml(), html.data);
        assertTrue(html.data.contains("goods_id="));
        assertEquals(R.drawable.select_icon_collection1, icon(a));
    }

    @Test
    public void unknownTopicShowsTheError() {
        Datum d = new Datum();
        d.setTopicId("999");
        Robolectric.buildActivity(DetailTopicsActivity.class, new Intent().putExtra("model", d)).setup();
        awaitToast("获取专题列表失败");
    }

    /** The detail failed (or has not come yet): a logged-in tap on collect sends nothing. */
    @Test
    public void collectWithoutTheDetailDoesNothing() {
        Datum d = new Datum();
        d.setTopicId("999");
        DetailTopicsActivity a = Robolectric.buildActivity(DetailTopicsActivity.class, new Intent().putExtra("model", d)).setup().get();
        awaitToast("获取专题列表失败");
        // The first tap is made logged out and the second logged in through AccountBase.loginAt;
        // with no detail, neither shows the collect dialog.
        click(a, R.id.img_detail_topics_collection);
        AccountBase.loginAt(a);
        click(a, R.id.img_detail_topics_collection);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.id_img_collect_dialog).getVisibility());
    }

    @Test
    public void followNeedsLoginThenTogglesAndLeavingBroadcastsTheChange() {
        DetailTopicsActivity a = openFirstTopic().get();
        View follow = a.findViewById(R.id.img_detail_topics_collection);
        // This tap is made before login; only the tap after loginAt changes the follow state,
        // which the await then waits for, while the server's user record gains the topic id.
        follow.performClick();
        Server.User u = AccountBase.loginAt(a);
        String id = a.mTopicInfo.getData().getTopicId();
        follow.performClick();
        await(() -> icon(a) == R.mipmap.icon_collection1_isclick);
        assertTrue(u.topics.contains(id));
        assertEquals("收藏成功", text(a, R.id.id_tv_collect_text));
        assertEquals(R.mipmap.icon_collection1_isclick, icon(a));

        // A second page for the same topic starts as followed, and a tap there removes the topic
        // again.
        ActivityController<DetailTopicsActivity> again = open(topicIntent);
        assertEquals(R.mipmap.icon_collection1_isclick, icon(again.get()));
        again.get().findViewById(R.id.img_detail_topics_collection).performClick();
        await(() -> icon(again.get()) == R.drawable.select_icon_collection1);
        assertFalse(u.topics.contains(id));
        assertEquals("已取消收藏", text(again.get(), R.id.id_tv_collect_text));
        assertEquals(R.drawable.select_icon_collection1, icon(again.get()));

        // Destroying the second page leaves com.change with ischange=true as the latest broadcast.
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
        // Captures the whole href and its goods_id value; \w+ stops at the first non-word
        // character, e.g. goods_id=12&x gives 12.
        Matcher m = Pattern.compile("href=\"([^\"]*goods_id=(\\w+))\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(m.find());
        int before = Server.orders.size();
        // Passing the link to the page's WebViewClient must return true; the item then opens, and
        // the new server order carries the goods id with type 1 and status 2.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1)));
        await(() -> Server.orders.size() > before);
        Map<String, String> o = Server.orders.get(before);
        assertEquals(m.group(2), o.get("id"));
        assertEquals("1", o.get("type"));
        assertEquals("2", o.get("status"));
    }

    /** A link without a shop_type opens its item as shop type 0. */
    @Test
    public void linkWithoutAShopTypeStillOpensTheItem() {
        DetailTopicsActivity a = openFirstTopic().get();
        WebView web = (WebView) a.findViewById(R.id.webView2);
        int before = Server.orders.size();
        // The link has a taobao_id and a goods_id, and the recorded id comes from goods_id, giving
        // 3.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.example/goods.html?taobao_id=520000003&goods_id=3"));
        await(() -> Server.orders.size() > before);
        assertEquals("3", Server.orders.get(before).get("id"));
    }

    @Test
    public void shareOpensTheSharePanel() {
        DetailTopicsActivity a = openFirstTopic().get();
        click(a, R.id.img_detail_topics_shape);
        follow(a, SettingShareActivity.class);
    }
}
