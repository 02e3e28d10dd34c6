/*
 * Taoke variant of the numeric-id task, run as a plain Runnable. It requires taokeParams with a
 * non-empty pid; otherwise it reports ResultCode.ILLEGAL_PARAM through CommonUtils.onFailure and
 * shows nothing. With a valid pid it builds the URL and stores the Taoke params in the shared
 * TradeTaokeHelper keyed by the item id. Only after that does it open the detail page.
 */
package com.alibaba.sdk.android.globaltrade.detail;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.impl.TradeTaokeHelper;
import com.alibaba.sdk.android.trade.item.ItemDetailHelper;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.CommonUtils;

import java.util.Map;

final class TaokeItemDetailTask implements Runnable {
    private final GlobalItemServiceImpl service;
    private final TaokeParams taokeParams;
    private final TradeProcessCallback callback;
    private final int requestCode;
    private final long itemId;
    private final Map extParams;
    private final Activity activity;

    TaokeItemDetailTask(GlobalItemServiceImpl service, TaokeParams taokeParams,
                               TradeProcessCallback callback,
                               int requestCode, long itemId, Map extParams, Activity activity) {
        this.service = service;
        this.taokeParams = taokeParams;
        this.callback = callback;
        this.requestCode = requestCode;
        this.itemId = itemId;
        this.extParams = extParams;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both a null taokeParams and a null or empty pid fall to the ILLEGAL_PARAM branch.
        if (taokeParams != null && !TextUtils.isEmpty(taokeParams.pid)) {
            String url = GlobalItemServiceImpl.buildItemDetailUrl(itemId, extParams);
            // Only null is rejected here; an empty URL would still be shown.
            if (url != null) {
                TradeTaokeHelper tradeImpl = TradeTaokeHelper.getInstance();
                // The params are registered before showItemDetail is called, so they are already
                // stored when the page opens.
                tradeImpl.setTaokeParams(Long.valueOf(itemId), taokeParams);
                // 打开详情页面
                ItemDetailHelper mIDetail = ItemDetailHelper.getInstance();
                mIDetail.showItemDetail(activity, callback, url);
            }
        } else {
            CommonUtils.onFailure(callback, ResultCode.ILLEGAL_PARAM);
        }
    }

}
