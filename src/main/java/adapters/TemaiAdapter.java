/*
 * Binds a list of discounted goods to rows that show an image, name, prices, a discount figure and
 * remaining time, and wires each row's buttons. A row tap opens the item through the Alibaba trade
 * SDK and reports the payment outcome. The collect button checks login, then posts a follow
 * request; a non-success reply falls through to an unfollow request, and each success swaps the
 * collect icon and calls the CollectListener. The collect view is disabled while requests run and
 * is re-enabled through the handler. setData must supply the list before rows are bound, and
 * setOnCollectListener must be called before a collect reply arrives.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.sydenex.utils.ValueTools;
import com.sydenex.volley.VolleyListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.mibelix.mengqiu.SettingShareActivity;
import com.mibelix.mengqiu.LoginActivity;
import com.mibelix.mengqiu.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.CollectListener;

import model.getGoodsListInfo.Datum_;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.LoginUtirls;
import com.mibelix.tools.SPTools;
import utils.staticHttpPost;

/**
 * Function: 特卖中的Listview
 */
public class TemaiAdapter extends BaseAdapter {
    private final FinalBitmap mFB;
    private Activity context;
    private List<Datum_> info;
    /**
     * Created with no Looper argument, so it posts to the thread that built the adapter (normally
     * the main thread). The delayed re-enables and flag resets below therefore run where view
     * changes are allowed.
     */
    Handler mHandler = new Handler();
    public static final String URL_CANCLE_GOOD = "mod=Goods&act=unfollowGoods";
    public CollectListener listener;
    /**
     * Static, so every instance of this adapter shares it; within this class it is only ever set
     * to false, one second after a follow reply.
     */
    public static boolean canClick = false;
    /**
     * Optional; getView notifies it only when it has been set.
     */
    onGoupShowListener mShowListener;

    public TemaiAdapter(Activity con) {
        // Loading and load-failure placeholders are both set to the same banner icon.
        this.mFB = FinalBitmap.create(con);
        mFB.configLoadfailImage(R.mipmap.icon_loading_banner);
        mFB.configLoadingImage(R.mipmap.icon_loading_banner);
        this.context = con;

    }

    public void setData(List<Datum_> data) {
        // Keeps the caller's list by reference rather than copying it; getCount, getView and the
        // row-tap handler read it, so later changes need notifyDataSetChanged.
        info = data;
    }

    public TemaiAdapter setOnGoupShowListener(onGoupShowListener listener) {
        // Returns this so the call can be chained after the constructor.
        this.mShowListener = listener;
        return this;
    }

    /**
     * 显示淘宝客商品信息
     * @param index 商品在列表中的位置
     */
    public void showTaokeItemDetailByItemId(int index) {
        //传入WebView后退按钮、刷新按钮、收藏按钮设置
        TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
        //组装淘客参数
        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";
        taokeParams.unionId = "null";
        //ItemService接口
        ItemService itemService = AlibabaSDK.getService(ItemService.class);
        // Reads the item when the tap happens; the final copy is captured by both callbacks so
        // each reports this item's goods id.
        final Datum_ _json = info.get(index);
        // The shop type is parsed with Integer.parseInt, so a non-numeric value throws before the
        // detail page opens.
        itemService.showTaokeItemDetailByOpenItemId(
                context,
                new TradeProcessCallback() {
                    @Override
                    public void onPaySuccess(TradeResult tradeResult) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        // The success and failure reports differ only in the fourth argument ("1"
                        // versus "2") and in the message text.
                        staticHttpPost.orderPaySuccess(context, _json.getGoodsId(), "1", "1", "支付成功");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        staticHttpPost.orderPaySuccess(context, _json.getGoodsId(), "1", "2", msg);
                    }
                },
                taeWebViewUiSettings,
                _json.getTaobaoId(),
                Integer.parseInt(_json.getShoptype()),
                null,
                taokeParams);
    }

    public void setOnCollectListener(CollectListener listener) {
        this.listener = listener;
    }

    //收藏商品
    public void HttpRequest_followGoods(final String session_id, final String goods_id, final ImageView img, final View view) {
        String url = "https://api.shop.example/?mod=Goods&act=followGoods";
        Map<String, String> _map = new HashMap<String, String>();
        // String concatenation turns a null id into the text "null" instead of throwing.
        _map.put("session_id", "" + session_id);
        _map.put("goods_id", "" + goods_id);
        FastHTTPUtils.httpPost(url, _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.setEnabled(true);
            }

            @Override
            public void onResponse(String response) {
                // Every parsed-or-not reply clears the shared canClick flag one second later,
                // whatever the code.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canClick = false;
                    }
                }, 1000);
                try {
                    JSONObject _json = new JSONObject(response);
                    // getInt and getString throw JSONException when code or msg is missing; the
                    // catch below logs it and enables the button again.
                    int _code = _json.getInt("code");
                    String _msg = _json.getString("msg");
                    // Code 1 means the follow succeeded; any other code, with no toast, sends an
                    // unfollow request for the same goods and views, leaving the re-enable to that
                    // request.
                    if (_code == 1) {
                        // listener must already be set, since it is called without a check.
                        listener.success();
                        //成功了，改变图片，设可点击
                        img.setImageResource(R.mipmap.img_item_collect_selected);
                        // Re-enabling waits 1.3 s after the icon changes, so a rapid second tap
                        // cannot immediately start another request.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setEnabled(true);
                            }
                        }, 1300);
                    } else {
                        //取消关注
                        HttpRequest_unfollowGood(session_id, goods_id, img ,view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing code or msg field re-enables the button at once,
                    // with no icon change.
                    view.setEnabled(true);
                }
            }
        });
    }

    //取消关注商品
    public void HttpRequest_unfollowGood(final String session_id, final String goods_id, final ImageView img, final View view) {
        String url = "https://api.shop.example/?mod=Goods&act=unfollowGoods";
        Map<String, String> _map = new HashMap<String, String>();
        // Same form fields as the follow request.
        _map.put("session_id", "" + session_id);
        _map.put("goods_id", "" + goods_id);
        FastHTTPUtils.httpPost(url, _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.setEnabled(true);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject _json = new JSONObject(response);
                    Log.e("response","response:"+response);
                    int _code = _json.getInt("code");
                    String _msg = _json.getString("msg");
                    // Code 1 fires cancle, restores the default icon and re-enables after 1.3 s;
                    // any other code toasts the server's msg and re-enables immediately.
                    if (_code == 1) {
                        listener.cancle();
                        img.setImageResource(R.mipmap.img_item_collect_default);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setEnabled(true);
                            }
                        }, 1300);
                    } else {
                        Toast.makeText(context, _msg, Toast.LENGTH_SHORT).show();
                        view.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.setEnabled(true);
                }
            }
        });
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be attached before setData.
        return info == null ? 0 : info.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Runs on every bind: a row at position 3 or later reports true, rows 0 to 2 report false,
        // so the last row bound decides; e.g. scrolling back up and binding row 1 reports false.
        if (mShowListener != null) {
            if (position >= 3) {
                mShowListener.goupShowMeth(true);
            } else {
                mShowListener.goupShowMeth(false);
            }
        }

        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; the holder in the tag lets recycled
        // rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.item_temai, null);
            viewHolder.mImgHead = (SimpleDraweeView) convertView.findViewById(R.id.id_item_main_head);
            viewHolder.mImgCollect = (ImageView) convertView.findViewById(R.id.id_img_item_collect);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.id_item_main_time);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.id_item_main_title);
            viewHolder.mTvSale = (TextView) convertView.findViewById(R.id.id_item_main_sale);
            viewHolder.mTvCurPrice = (TextView) convertView.findViewById(R.id.id_item_main_curprivate);
            viewHolder.mTvOldPrice = (TextView) convertView.findViewById(R.id.id_item_main_oldprivate);
            viewHolder.mLyCollect = convertView.findViewById(R.id.id_item_main_ly_collect);
            viewHolder.mLyShare = convertView.findViewById(R.id.id_item_main_ly_share);
            viewHolder.mOnClick = convertView.findViewById(R.id.id_main_click);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set again on every bind so a recycled row opens the item now at its position, not the
        // one it showed before.
        viewHolder.mOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTaokeItemDetailByItemId(position);
            }
        });
        final Datum_ _good = info.get(position);
        // Both prices must be float strings; anything else throws NumberFormatException and the
        // row fails to bind.
        float oldp = Float.valueOf(_good.getOldPrice());
        float newp = Float.valueOf(_good.getNewPrice());
        Log.e("produce", "_good:" + _good.toString());
        String isFollow = _good.getIsFollow();
        // Only the exact string "1" shows the selected icon; null or any other value shows the
        // default. Both branches set the icon because a recycled row keeps its previous one.
        if ("1".equals(isFollow)) {
            viewHolder.mImgCollect.setImageResource(R.mipmap.img_item_collect_selected);
        } else {
            viewHolder.mImgCollect.setImageResource(R.mipmap.img_item_collect_default);
        }
        // The discount is the new price as tenths of the old; e.g. new 59, old 100 gives 59*10/100
        // = 5.9, shown as "5.9折".
        float sale = newp*10/oldp;
        // Pattern ".0" keeps one decimal and forces no integer digit, so a ratio of 0.5 prints as
        // ".5".
        DecimalFormat _decama = new DecimalFormat(".0");
        String saleString = _decama.format(sale);
        viewHolder.mTitle.setText(_good.getGoodsName());

        // Remaining time must be an integer string; Integer.valueOf throws otherwise.
        viewHolder.mTime.setText(ValueTools.Num2String(Integer.valueOf(_good.getLeftDiscountTime())));
        viewHolder.mTvOldPrice.setText(_good.getOldPrice());
        viewHolder.mTvCurPrice.setText("￥" + _good.getNewPrice());
        // Draws the original price with a strike-through.
        viewHolder.mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.mTvSale.setText(saleString+"折");

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(_good.getTopicImg()))
                .build();
        // Animated images start playing as soon as they load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        viewHolder.mImgHead.setController(controller);
        // A final copy lets the click listener reach this row's views.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.mLyCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登陆
                boolean isLogin = LoginUtirls.isLogin(context);
                // Without a login it opens the login screen and sends no request.
                if (!isLogin) {
                    //没登陆
                    context.startActivity(new Intent(context, LoginActivity.class));
                    context.overridePendingTransition(R.anim.in_from_bow, R.anim.out_to_top);
                } else {
                    // Disabled before the request so repeated taps cannot stack requests; the
                    // response handlers above re-enable it.
                    finalViewHolder.mLyCollect.setEnabled(false);
                    String sessionId = SPTools.getUserSession_id(context);
                    HttpRequest_followGoods(sessionId, _good.getGoodsId(), finalViewHolder.mImgCollect , finalViewHolder.mLyCollect );
                }


            }
        });
        viewHolder.mLyShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share settings screen without passing any item data.
                context.startActivity(new Intent(context, SettingShareActivity.class));
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views so they are looked up only once per inflated view.
     */
    class ViewHolder {
        SimpleDraweeView mImgHead;
        ImageView mImgCollect;
        TextView mTime;
        TextView mTitle;
        TextView mTvSale;
        TextView mTvCurPrice;
        TextView mTvOldPrice;
        View mLyCollect;
        View mLyShare;
        View mOnClick;
    }

    /**
     * Receives true or false from getView depending on the bound position.
     */
    public interface onGoupShowListener {
        public void goupShowMeth(boolean show);
    }

}
