/*
 * Opens global-trade item detail pages. Each of the four show methods wraps its arguments in a
 * task object and hands it to CommonUtils.startInitWaitTask along with the activity, callback and
 * a label. The tasks later call buildItemDetailUrl to turn an item id and extra page parameters
 * into a detail-page URL. Two methods start from a numeric item id and two from an open item id.
 * The Taoke variants also carry TaokeParams for the task to check and register.
 */
package com.alibaba.sdk.android.globaltrade.detail;

import android.app.Activity;

import com.alibaba.sdk.android.globaltrade.GlobalItemService;
import com.alibaba.sdk.android.globaltrade.config.GlobalTradeConfig;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.CommonUtils;
import com.alibaba.sdk.android.util.HttpHelper;
import com.alibaba.sdk.android.webview.UiSettings;

import java.util.Map;

/**
 * {@link com.alibaba.sdk.android.globaltrade.GlobalItemService}的实现类
 *
 */
public final class GlobalItemServiceImpl implements GlobalItemService {

    /**
     * 构建详情页url
     */
    static String buildItemDetailUrl(long itemId, Map extParams) {
        // A null map gives an empty query string; otherwise HttpHelper encodes the map's entries
        // into one.
        String queryString = (extParams != null) ? HttpHelper.encodeRequest(extParams) : "";
        // The item id is boxed and placed in the first slot of ITEM_DETAIL_URL_FORMAT and the
        // query string in the second, so itemId 123 with no extras fills in 123 and "".
        return String.format(GlobalTradeConfig.ITEM_DETAIL_URL_FORMAT, Long.valueOf(itemId), queryString);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.alibaba.sdk.android.globaltrade.GlobalItemService#showItemDetailByItemId(android.app.Activity,
     * com.alibaba.sdk.android.trade.callback.TradeProcessCallback, com.alibaba.sdk.android.webview.UiSettings, long,
     * int, java.util.Map)
     */
    @Override
    public void showItemDetailByItemId(final Activity activity, final TradeProcessCallback callback,
            final UiSettings uiSettings, long itemId, final int requestCode, Map<String, String> pageParams) {
        // The two non-Taoke methods share the label api_global_showItemDetail.
        Runnable task = new ItemDetailTask(this, callback, requestCode, itemId, pageParams, activity);
        CommonUtils.startInitWaitTask(activity, callback, task, "api_global_showItemDetail");
    }

    @Override
    public void showItemDetailByOpenItemId(final Activity activity, final TradeProcessCallback callback,
            final UiSettings uiSettings, final String openItemId, final int requestCode, Map<String, String> pageParams) {
        Runnable task = new OpenItemDetailTask(this, openItemId, callback, pageParams, requestCode, activity);
        CommonUtils.startInitWaitTask(activity, callback, task, "api_global_showItemDetail");
    }

    @Override
    public void showTaokeItemDetailByItemId(final Activity activity, final TradeProcessCallback callback,
            final UiSettings uiSettings, final long itemId, final int requestCode, Map<String, String> pageParams,
            TaokeParams taokeParams) {
        // The two Taoke methods share a separate label, api_global_showTaokeItemDetail.
        Runnable task = new TaokeItemDetailTask(this, taokeParams, callback, requestCode, itemId, pageParams, activity);
        CommonUtils.startInitWaitTask(activity, callback, task, "api_global_showTaokeItemDetail");
    }

    @Override
    public void showTaokeItemDetailByOpenItemId(final Activity activity, final TradeProcessCallback callback,
            final UiSettings uiSettings, final String openItemId, final int requestCode,
            Map<String, String> pageParams, TaokeParams taokeParams) {
        Runnable task = new TaokeOpenItemDetailTask(this, taokeParams, callback, openItemId, pageParams, requestCode,
                activity);
        CommonUtils.startInitWaitTask(activity, callback, task, "api_global_showTaokeItemDetail");
    }

}
