/*
 * Turns a list of group-goods Datum records into grid cells that show an image, a title, the
 * current price and a struck-through old price, plus an overlay with collect and share buttons. A
 * position-keyed showMap records which cell's overlay is open. A position-keyed viewMap holds each
 * position's overlay view, so colseOtherAnim can fade out the open one before another opens.
 * Tapping a cell body either closes an open overlay or opens the item detail page through the
 * trade SDK's ItemService. The collect button posts a follow request, and when the server does not
 * answer code 1 it chains into an unfollow request; either success swaps the icon and notifies the
 * CollectListener.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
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
import com.sydenex.utils.AnimUtils;
import com.sydenex.volley.VolleyListener;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.mibelix.mengqiu.SettingShareActivity;
import com.mibelix.mengqiu.LoginActivity;
import com.mibelix.mengqiu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.CollectListener;

import model.getGroupGoodsInfo.Datum;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.LoginUtirls;
import com.mibelix.tools.SPTools;
import utils.staticHttpPost;

public class DetailSortAdapter_GV extends BaseAdapter {
    /**
     * Query string for the unfollow endpoint, appended to the base URL in
     * HttpRequest_unfollowGood.
     */
    public final static String URL_CANCLE_GOOD = "mod=Goods&act=unfollowGoods";
    /**
     * Bound to the looper of the thread that builds the adapter; used only to re-enable the
     * collect button 1300 ms after a successful follow or unfollow.
     */
    Handler mHandler = new Handler() {

    };
    /**
     * One loader shared by all cells, with the same placeholder configured for both loading and
     * failed images.
     */
    private final FinalBitmap mFB;
    private Activity mContext;
    private List<Datum> mData;
    //显示按钮的集合
    public HashMap<Integer, Boolean> showMap = new HashMap<Integer, Boolean>();
    /**
     * Filled by getView with the overlay view last bound to each position; entries are overwritten
     * on rebinding and never removed here.
     */
    HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

    public DetailSortAdapter_GV(Activity context) {
        mFB = FinalBitmap.create(context);
        mFB.configLoadfailImage(R.mipmap.icon_loading_rect);
        mFB.configLoadingImage(R.mipmap.icon_loading_rect);
        mContext = context;
    }

    /**
     * Replaces the list and resets every overlay flag to false. getView unboxes
     * showMap.get(position), so showMap needs an entry for each position being drawn, which this
     * reset provides.
     */
    public void setData(List<Datum> data) {
        mData = data;
        initMap();
    }

    /**
     * Rebuilds showMap with one false entry per item, so no overlay counts as open; for example,
     * three items give {0:false, 1:false, 2:false}. With null data the map stays empty.
     */
    private void initMap() {
        showMap.clear();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                showMap.put(i, false);
            }
        }
    }

    /**
     * Marks one position's overlay as open. It is ignored while showMap is empty, so it only takes
     * effect after setData with non-null data. Callers run initMap first, which leaves at most one
     * true entry.
     */
    public void setChoose(int position) {
        if (showMap.size() > 0) {
            showMap.put(position, true);
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Rows are read straight from mData by position, so getItem gives null and getItemId gives 0
     * for every row.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Opens the item at this position in the SDK's detail web view using the taoke params built
     * here. The shop type string must parse as an int, or Integer.parseInt throws before the page
     * opens.
     */
    public void showTaokeItemDetailByItemId(int position) {
        TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";
        taokeParams.unionId = "null";
        ItemService itemService = AlibabaSDK.getService(ItemService.class);
        final Datum datum = mData.get(position);
        Log.e("aaaa", "aaaa" + datum.toString());
        // Payment outcomes are reported through staticHttpPost.orderPaySuccess, with status "1" on
        // success and "2" plus the SDK's message on failure.
        itemService.showTaokeItemDetailByOpenItemId(mContext, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                staticHttpPost.orderPaySuccess(mContext, datum.getGoodsId(), "1", "1", "支付成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                staticHttpPost.orderPaySuccess(mContext, datum.getGoodsId(), "1", "2", msg);
            }
        }, taeWebViewUiSettings, datum.getTaobaoId(), Integer.parseInt(datum.getShoptype()), null, taokeParams);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHoler viewHoler;
        // Inflates and caches child views only for a new cell; a recycled cell reuses the holder
        // stored in its tag.
        if (view == null) {
            viewHoler = new ViewHoler();
            view = mContext.getLayoutInflater().inflate(R.layout.item_detailsort, null);
            viewHoler.mVL = view.findViewById(R.id.id_item_detailsort_ly);

            viewHoler.mImageView = (ImageView) view.findViewById(R.id.id_item_detailsort_imgshow);
            viewHoler.mTvTitle = (TextView) view.findViewById(R.id.id_item_detailsort_title);
            viewHoler.mTvCurPrice = (TextView) view.findViewById(R.id.id_item_detailsort_cur_price);
            viewHoler.mTvOldPrice = (TextView) view.findViewById(R.id.id_item_detailsort_old_price);
            viewHoler.mTvShowMore = (ImageView) view.findViewById(R.id.id_item_detailsort_more);
            viewHoler.mVOther = view.findViewById(R.id.id_item_detailsort_otherview);
            viewHoler.mVOther_Collect = (ImageView) view.findViewById(R.id.id_item_detailsort_collect);
            viewHoler.mVOther_Share = (ImageView) view.findViewById(R.id.id_item_detailsort_shape);

            view.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) view.getTag();
        }
        // Re-recorded on every bind so that colseOtherAnim animates the view that currently shows
        // this position.
        viewMap.put(position, viewHoler.mVOther);
        final Datum datum = mData.get(position);
        Integer isFollow = datum.getIsFollow();
        // A follow flag of 1 selects the filled icon, and any other value selects the default one.
        if (isFollow == 1) {
            viewHoler.mVOther_Collect.setImageResource(R.mipmap.img_sort_collect_selected);
        } else {
            viewHoler.mVOther_Collect.setImageResource(R.mipmap.img_sort_collect_default);
        }
        viewHoler.mTvTitle.setText("" + datum.getGoodsName());
        viewHoler.mTvCurPrice.setText("￥" + datum.getNewPrice());
        // setFlags replaces all paint flags with strike-through alone.
        viewHoler.mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHoler.mTvOldPrice.setText("￥" + datum.getOldPrice());
        mFB.display(viewHoler.mImageView, datum.getGoodsImg());
        // Restores overlay visibility from showMap because a recycled cell may still carry another
        // position's state. INVISIBLE keeps the overlay's layout space.
        Boolean isShow = showMap.get(position);
        if (isShow) {
            viewHoler.mVOther.setVisibility(View.VISIBLE);
        } else {
            viewHoler.mVOther.setVisibility(View.INVISIBLE);
        }
        // Tapping the open overlay fades it out and clears every flag.
        viewHoler.mVOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.AnimCloseAlph(viewHoler.mVOther);
                initMap();
            }
        });
        // Fades out any open overlay, clears the flags, fades this one in, then marks it open.
        // setChoose must follow initMap, or the new flag would be wiped.
        viewHoler.mTvShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colseOtherAnim();
                initMap();
                AnimUtils.AnimShowAlph(viewHoler.mVOther);
                setChoose(position);
            }
        });
        // When an overlay is open, a body tap only closes it; otherwise it opens the item's detail
        // page.
        viewHoler.mVL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否有正在显示
                if (hasShow()) {
                    colseOtherAnim();
                    initMap();
                } else {
                    showTaokeItemDetailByItemId(position);
                }
            }
        });

        //分享
        viewHoler.mVOther_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the share screen without passing any item data.
                mContext.startActivity(new Intent(mContext, SettingShareActivity.class));
            }
        });

        viewHoler.mVOther_Collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends logged-out users to the login screen. Otherwise the button is disabled to
                // block repeat taps, and each response path in the two request methods enables it
                // again.
                boolean login = LoginUtirls.isLogin(mContext);
                if (!login) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    viewHoler.mVOther_Collect.setEnabled(false);
                    HttpRequest_followGoods(SPTools.getUserSession_id(mContext), mData.get(position).getGoodsId(), viewHoler.mVOther_Collect);

                }
            }
        });
        return view;
    }

    /**
     * Receives success() after a follow and cancle() after an unfollow. It is called without a
     * null check, so set it through setonCollectListener before a request can succeed.
     */
    CollectListener listener;

    public void setonCollectListener(CollectListener listener) {
        this.listener = listener;
    }

    /**
     * Posts the session and goods ids. Code 1 means the goods are now followed; any other code
     * chains into HttpRequest_unfollowGood, so one button toggles both ways.
     */
    public void HttpRequest_followGoods(final String session_id, final String goods_id, final ImageView img) {
        Map<String, String> _map = new HashMap<String, String>();
        // Concatenating with "" sends the text "null" for a null id rather than storing a null map
        // value.
        _map.put("session_id", "" + session_id);
        _map.put("goods_id", "" + goods_id);
        FastHTTPUtils.httpPost("https://api.shop.example/?mod=Goods&act=followGoods", _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                img.setEnabled(true);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject _json = new JSONObject(s);
                    // getInt and getString throw JSONException when a key is missing, and that is
                    // caught below.
                    int _code = _json.getInt("code");
                    String _msg = _json.getString("msg");
                    if (_code == 1) {
                        //收藏成功
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                img.setEnabled(true);
                            }
                        }, 1300);
                        img.setImageResource(R.mipmap.img_sort_collect_selected);
                        listener.success();
                    } else {
                        HttpRequest_unfollowGood(session_id, goods_id, img);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    img.setEnabled(true);
                }
            }
        });
    }

    /**
     * Posts the same ids to the unfollow endpoint and, on code 1, shows the default icon and calls
     * listener.cancle().
     */
    public void HttpRequest_unfollowGood(final String session_id, final String goods_id, final ImageView img) {
        Map<String, String> _map = new HashMap<String, String>();
        _map.put("session_id", "" + session_id);
        _map.put("goods_id", "" + goods_id);
        FastHTTPUtils.httpPost("https://api.shop.example/?" + URL_CANCLE_GOOD, _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                img.setEnabled(true);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject _json = new JSONObject(s);
                    Log.e("response", "response:" + s);
                    int _code = _json.getInt("code");
                    String _msg = _json.getString("msg");
                    if (_code == 1) {
                        //取消收藏成功
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                img.setEnabled(true);
                            }
                        }, 1300);
                        img.setImageResource(R.mipmap.img_sort_collect_default);
                        listener.cancle();
                    } else {
                        // On any other code the server's message is shown and the button is
                        // re-enabled at once, with the icon left unchanged.
                        Toast.makeText(mContext, _msg, Toast.LENGTH_SHORT).show();
                        img.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    img.setEnabled(true);
                }
            }
        });
    }


    /**
     * Returns true as soon as any position's flag is true; an empty map gives false.
     */
    public boolean hasShow() {
        boolean flag = false;
        for (Map.Entry<Integer, Boolean> entry : showMap.entrySet()) {
            Integer key = entry.getKey();
            Boolean aBoolean = showMap.get(key);
            if (aBoolean) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Fades out the recorded view of every position flagged open but leaves the flags as they are,
     * so callers follow it with initMap.
     */
    public void colseOtherAnim() {
        for (Map.Entry<Integer, Boolean> entry : showMap.entrySet()) {
            Integer key = entry.getKey();
            Boolean isSHow = showMap.get(key);
            if (isSHow) {
                View view = viewMap.get(key);
                AnimUtils.AnimCloseAlph(view);
            }
        }
    }

    /**
     * Holds the child views of one item_detailsort cell and is stored as the cell's tag.
     */
    class ViewHoler {
        public View mVL;
        public ImageView mImageView;
        public TextView mTvTitle;
        public TextView mTvCurPrice;
        public TextView mTvOldPrice;
        public ImageView mTvShowMore;
        public View mVOther;
        public ImageView mVOther_Collect;
        public ImageView mVOther_Share;
    }
}
