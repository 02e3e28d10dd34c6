/*
 * Shows one topic. The header comes from the list item passed in the Intent, and the body is HTML
 * fetched from the server and rendered in a WebView. Links inside that HTML open a store item page
 * through the Alibaba trade SDK. Network callbacks store results in fields and post message codes
 * to mHandler, which updates the WebView and the collect icon. The collect button sends a follow
 * request and, when the server rejects it, an unfollow request, so one button works both ways. The
 * ischange flag holds the last toggle outcome and is broadcast when the activity is destroyed.
 */
package com.mibelix.mengqiu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.dalmezo.gson.GsonTools;
import com.sydenex.utils.AnimUtils;
import com.sydenex.volley.VolleyListener;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.umeng.analytics.MobclickAgent;

import ddd.mtrore.view.RoundAngleImageView;

import getTopicDetail.TopicInfo;

import java.util.HashMap;
import java.util.Map;

import model.getFollowTopicList.Datum;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.LoginUtirls;
import com.mibelix.tools.LogUtils;
import com.mibelix.tools.SPTools;
import utils.staticHttpPost;

public class DetailTopicsActivity extends FragmentActivity {
    /**
     * Query fragment appended after "?" to the API base address to select the topic-detail action.
     * The follow and unfollow requests use URL_COLLECT and URL_CANCLE_TOPIC the same way.
     */
    String URL2 = "mod=Topic&act=getTopicDetail";
    public static final String URL_CANCLE_TOPIC = "mod=Topic&act=unfollowTopic";
    String URL_COLLECT = "mod=Topic&act=followTopic";
    /**
     * Message codes for mHandler's what field. handleMessage acts on GET_SUCCESS,
     * GET_COLLECT_SUCCESS and GET_COLLECT_CANCLE.
     */
    public static final int GET_SUCCESS = 0;
    public static final int GET_FAILED = 1;
    public static final int GET_COLLECT_SUCCESS = 2;
    public static final int GET_COLLECT_CANCLE = 3;
    /**
     * Set only by a detail response with code 1 and null before that, which is why the collect
     * click checks it.
     */
    public TopicInfo mTopicInfo;
    @InjectView(R.id.id_detail_topics_show)
    RoundAngleImageView mIdDetailTopicsShow;
    @InjectView(R.id.id_detail_topics_title)
    TextView mIdDetailTopicsTitle;
    @InjectView(R.id.id_detail_topics_views_num)
    TextView mIdDetailTopicsViewsNum;
    @InjectView(R.id.id_detail_topics_collection_num)
    TextView mIdDetailTopicsCollectionNum;
    @InjectView(R.id.id_detail_topics_back)
    ImageView mIdDetailTopicsBack;
    @InjectView(R.id.img_detail_topics_shape)
    ImageView mImgDetailTopicsShape;
    @InjectView(R.id.img_detail_topics_collection)
    ImageView mImgDetailTopicsCollection;
    @InjectView(R.id.id_tv_collect_text)
    TextView idTvCollectText;
    @InjectView(R.id.webView2)
    WebView webView2;
    @InjectView(R.id.id_img_collect_dialog)
    LinearLayout mLyCollectDialog;
    @InjectView(R.id.img_topics)
    ImageView imgTopics;
    /**
     * List item passed in as the "model" extra. onCreate reads its title, image, counts and topic
     * id before any network data arrives.
     */
    public Datum data;
    public FinalBitmap mFB;
    /**
     * False until an unfollow succeeds, and reset to false by a successful follow. onDestroy
     * broadcasts its final value.
     */
    boolean ischange;
    /**
     * Created during construction of the activity on the main thread, so its messages and posted
     * Runnables are handled on that thread's looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SUCCESS:
                    String encoding = "UTF-8";
                    String mimeType = "text/html";
                    // Renders the server's HTML string directly instead of fetching a page;
                    // "about:blank" is recorded as the history URL.
                    webView2.loadDataWithBaseURL(null,mTopicInfo.getData().getContentHtml(),mimeType,encoding, "about:blank");

                    // isFollow arrives as a string, and a non-numeric value throws
                    // NumberFormatException here. 0 shows the selectable icon, and any other
                    // number, such as "1", shows the followed icon.
                    int isFollow = Integer.valueOf(mTopicInfo.getData().getIsFollow());
                    if (isFollow == 0) {
                        mImgDetailTopicsCollection.setBackgroundResource(R.drawable.select_icon_collection1);
                    } else {
                        mImgDetailTopicsCollection.setBackgroundResource(R.mipmap.icon_collection1_isclick);
                    }
                    break;
                case GET_COLLECT_SUCCESS:
                    mImgDetailTopicsCollection.setBackgroundResource(R.mipmap.icon_collection1_isclick);
                    break;
                case GET_COLLECT_CANCLE:
                    mImgDetailTopicsCollection.setBackgroundResource(R.drawable.select_icon_collection1);
                    break;
            }
        }
    };


    //返回  分享  收藏
    @OnClick({R.id.id_detail_topics_back, R.id.img_detail_topics_shape, R.id.img_detail_topics_collection
    })
    public void click(View v) {
        // Each case is chosen by the id of the clicked view.
        switch (v.getId()) {
            case R.id.id_detail_topics_back:
                finish();

                // Called right after finish so the exit uses the slide-out animation instead of
                // the default.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

                break;
            case R.id.img_detail_topics_shape:
                // The share button stays disabled for 500 ms so a quick double tap cannot start
                // the share screen twice. The Runnable posted on mHandler enables it again.
                mImgDetailTopicsShape.setEnabled(false);
                showShapeDialog();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mImgDetailTopicsShape.setEnabled(true);
                    }
                }, 500);

                break;
            case R.id.img_detail_topics_collection:

                // A user who is not logged in is sent to the login screen. A logged-in user who
                // taps before the detail has loaded (mTopicInfo still null) gets no action.
                boolean login = LoginUtirls.isLogin(DetailTopicsActivity.this);
                if (!login)
                {
                    startActivity(new Intent(this,LoginActivity.class));
                    overridePendingTransition(R.anim.in_from_bow, R.anim.out_to_top);
                }
                else if (mTopicInfo != null)
                {
                    // The follow request takes the topic id from the loaded detail, not from the
                    // list item.
                    HttpRequest_followTopic(SPTools.getUserSession_id(this), mTopicInfo.getData().getTopicId());
                }

                break;
        }
    }

    // 监听Back键按下事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same animation as the back button. The event is still passed to
        // super, whose result is returned.
        if (keyCode == event.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showShapeDialog() {
        startActivity(new Intent(this, SettingShareActivity.class));
        overridePendingTransition(R.anim.dialog_activity_in, R.anim.dialog_activity_out);
    }


    /**
     * Returns the text after the first '?', up to any second '?', or null when there is none. For
     * example, "index.jsp?Action=del&id=123" gives "Action=del&id=123", while "index.jsp" and
     * "index.jsp?" both give null because split drops trailing empty parts. strURL must not be
     * null.
     */
    private static String TruncateUrlPage(String strURL) {

        String strAllParam = null;

        String[] arrSplit = null;

        strURL = strURL.trim();

        arrSplit = strURL.split("[?]");

        // A string of one character after trimming also yields null.
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    /*
     * 解析出url参数中的键值对
     * 如 "index.jsp?Action=del&id=123"，解析出Action:del,id:123   存入map中
     */

    public static Map<String, String> URLRequest(String URL) {
        // A later duplicate of a key replaces the earlier one. The map is empty, never null, when
        // the URL has no query.
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        String strUrlParam = TruncateUrlPage(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }
        //每个键值为一组
        arrSplit = strUrlParam.split("[&]");
        // Empty segments, as in "a=1&&b=2", split to a single empty string and are skipped by the
        // isEmpty check below.
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            // Only the first two parts are kept, so "k=a=b" stores k:a, and a segment such as "=x"
            // stores x under the empty key.
            arrSplitEqual = strSplit.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                if (!arrSplitEqual[0].isEmpty()) {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading and fail images are configured before any display call, so the header image
        // shows the banner placeholder while it loads or when it fails.
        mFB = FinalBitmap.create(this);//初始化
        mFB.configLoadingImage(R.mipmap.icon_loading_banner);//设置加载图片
        mFB.configLoadfailImage(R.mipmap.icon_loading_banner);//设置加载失败图片
        Intent intent = getIntent();
        // onCreate depends on this extra. Without it, data is null and the header setup below
        // fails.
        data = (Datum) intent.getSerializableExtra("model");
        setContentView(R.layout.activity_detail_topics);
        // Must follow setContentView, because injection looks the views up in the inflated layout.
        ButterKnife.inject(this);
        // Math.random() lies in [0,1), so multiplying by 6 and truncating gives 0 to 5, one of the
        // six drawables in iCProduce. For example, 0.97 gives 5.82 and index 5.
        imgTopics.setBackgroundResource(iCProduce[(int) (Math.random() * 6)]);
        // Hidden until a follow or unfollow result shows it through AnimUtils.DialogAnimShow.
        // INVISIBLE keeps its layout space.
        mLyCollectDialog.setVisibility(View.INVISIBLE);
        mFB.display(mIdDetailTopicsShow, data.getTopicImg());
        mIdDetailTopicsTitle.setText(data.getTopicTitle());
        mIdDetailTopicsViewsNum.setText(data.getLookCount());
        mIdDetailTopicsCollectionNum.setText(data.getFollowCount());


        // The body and follow state arrive asynchronously; the header above is already filled from
        // the list item.
        HttpRequest_getTopicDetail(SPTools.getUserSession_id(DetailTopicsActivity.this), data.getTopicId());
        webView2.setWebViewClient(new MyWebViewClient());

    }

    /**
     * Intercepts links tapped inside the topic HTML and turns their query parameters into a store
     * item page.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
           Map<String, String> stringStringMap = URLRequest(url);
            Log.e("aaaa", "aaaa" + stringStringMap.toString());
            // A link without a numeric shop_type opens with shop type 0, as a goods row without one does.
            int shopType = 0;
            try {
                shopType = Integer.valueOf(stringStringMap.get("shop_type"));
            } catch (NumberFormatException e) {
            }
            showTaokeItemDetailByItemId(stringStringMap.get("taobao_id"), shopType, stringStringMap.get("goods_id"));
            // Returning true keeps the WebView from navigating, so the topic HTML stays on screen.
            // When taobao_id or goods_id is absent from the link, null is passed on.
            return true;
        }

        public void onPageFinished(WebView view, String title) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Opens the item page through the SDK's ItemService and reports the payment outcome for
     * goods_id to the server through staticHttpPost.
     */
    public void showTaokeItemDetailByItemId(final String taobao_id, int shop_type, final String goods_id) {
        TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();

        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";
        taokeParams.unionId = "null";


        ItemService itemService = AlibabaSDK.getService(ItemService.class);

        itemService.showTaokeItemDetailByOpenItemId(this,
                new TradeProcessCallback() {
                    @Override
                    public void onPaySuccess(TradeResult result) {
                        Toast.makeText(DetailTopicsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // "" + goods_id turns a null id into the text "null". Success and failure
                        // make the same call and differ only in the fourth argument ("1" here, "2"
                        // below) and in the message text.
                        staticHttpPost.orderPaySuccess(DetailTopicsActivity.this, "" + goods_id, "1", "1", "支付成功");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        staticHttpPost.orderPaySuccess(DetailTopicsActivity.this, "" + goods_id, "1", "2", msg);
                    }
                },
                taeWebViewUiSettings,
                taobao_id,
                shop_type,
                null,
                taokeParams);
    }

    /**
     * Six header images for onCreate's random pick; the index range 0 to 5 depends on this length.
     */
    int[] iCProduce =
            {R.mipmap.icon_detajl_products1, R.mipmap.icon_detajl_products2, R.mipmap.icon_detajl_products3,
                    R.mipmap.icon_detajl_products4, R.mipmap.icon_detajl_products5, R.mipmap.icon_detajl_products6};

    public void HttpRequest_getTopicDetail(String session_id, String topic_id) {
        //请求
        Map<String, String> _map = new HashMap<String, String>();
        // "" + turns a null session id into the string "null" rather than omitting the field.
        _map.put("session_id", "" + session_id);
        _map.put("topic_id", "" + topic_id);
        FastHTTPUtils.httpPost("https://api.shop.example/?" + URL2, _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject _json = new JSONObject(response);
                    LogUtils.myLog(response);
                    int _code = _json.getInt("code");
                    // Only code 1 parses the full body into TopicInfo and hands rendering to
                    // mHandler. Other codes show a toast, malformed JSON is only printed, and
                    // network errors are ignored, leaving the header without a body.
                    if (_code == 1) {

                        mTopicInfo = GsonTools.GsonResolve(response, TopicInfo.class);
                        mHandler.sendEmptyMessage(GET_SUCCESS);

                    } else {
                        Toast.makeText(DetailTopicsActivity.this, "获取专题列表失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, whatever the user did. Receivers for the "com.change" action read
        // the "ischange" extra.
        Intent _intent = new Intent();
        _intent.setAction("com.change");
        _intent.putExtra("ischange", ischange);
        sendBroadcast(_intent);

    }
//    收藏
    public void HttpRequest_followTopic(String session_id, String topic_id) {
        //请求
        Map<String, String> _map = new HashMap<String, String>();
        // Sends the same two form fields as the detail request.
        _map.put("session_id", "" + session_id);
        _map.put("topic_id", "" + topic_id);
        FastHTTPUtils.httpPost("https://api.shop.example/?" + URL_COLLECT, _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject _json = new JSONObject(response);
                    LogUtils.myLog(response);
                    int _code = _json.getInt("code");
                    String _msg = _json.getString("msg");
                    // On code 1 the dialog shows the success background and text, and the cached
                    // detail is marked followed to match the server. The icon update goes through
                    // mHandler. Any other code sends an unfollow request with the same ids, which
                    // makes the collect button a toggle.
                    if (_code == 1) {
                        mLyCollectDialog.setBackgroundResource(R.mipmap.img_ly_collect_success);
                        idTvCollectText.setText(R.string.string_collect_success);
                        mTopicInfo.getData().setIsFollow("1");
                        mHandler.sendEmptyMessage(GET_COLLECT_SUCCESS);
                        AnimUtils.DialogAnimShow(mLyCollectDialog, mHandler);
                        ischange = false;
                    } else {
                        //关注不成功则取消关注
                        HttpRequest_unfollowGood(session_id, topic_id, mImgDetailTopicsCollection);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

//    取消收藏

    public void HttpRequest_unfollowGood(String session_id, String topic_id, final ImageView img) {
        //请求
        Map<String, String> _map = new HashMap<String, String>();
        // Takes the same ids the follow call received.
        _map.put("session_id", "" + session_id);
        _map.put("topic_id", "" + topic_id);
        FastHTTPUtils.httpPost("https://api.shop.example/?" + URL_CANCLE_TOPIC, _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject _json = new JSONObject(response);
                    Log.e("response", "response:" + response);
                    int _code = _json.getInt("code");
                    String _msg = _json.getString("msg");
                    // On code 1 the text and icon switch to the cancelled state, ischange becomes
                    // true, and the dialog animates with the cancel background. Otherwise the
                    // server's msg is shown as a toast.
                    if (_code == 1) {
                        idTvCollectText.setText(R.string.string_collect_failed);
                        //取消成功
                        ischange = true;
                        mHandler.sendEmptyMessage(GET_COLLECT_CANCLE);
                        mLyCollectDialog.setBackgroundResource(R.mipmap.img_ly_collect_cancel);
                        AnimUtils.DialogAnimShow(mLyCollectDialog, mHandler);
                    } else {
                        Toast.makeText(DetailTopicsActivity.this, _msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //数据统计

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics calls
        // pair up.
        MobclickAgent.onPageStart("专题详情"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("专题详情");
        MobclickAgent.onPause(this);
    }
}
