/*
 * Taoke variant of the open-item-id task. It first rejects a null taokeParams or an empty pid with
 * ResultCode.ILLEGAL_PARAM. Only then does it resolve the open item id through ItemDetailHelper.
 * When an id comes back and the built URL is non-empty, it stores the Taoke params under that id
 * in TradeTaokeHelper and opens the detail page.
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

final class TaokeOpenItemDetailTask implements Runnable {
    private final GlobalItemServiceImpl service;
    private final TaokeParams taokeParams;
    private final TradeProcessCallback callback;
    private final String openItemId;
    private final Map extParams;
    private final int requestCode;
    private final Activity activity;

    TaokeOpenItemDetailTask(GlobalItemServiceImpl service,
                                   TaokeParams taokeParams,
                                   TradeProcessCallback callback,
                                   String openItemId,
                                   Map extParams, int requestCode, Activity activity) {
        this.service = service;
        this.taokeParams = taokeParams;
        this.callback = callback;
        this.openItemId = openItemId;
        this.extParams = extParams;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Validation runs before the lookup, so bad Taoke input fails without resolving the open
        // item id.
        if (taokeParams == null || TextUtils.isEmpty(taokeParams.pid)) {
            CommonUtils.onFailure(callback, ResultCode.ILLEGAL_PARAM);
            return;
        }

        ItemDetailHelper itemDetailImpl = ItemDetailHelper.getInstance();
        // A null id ends the task with no further callback from this class.
        Long itemId = itemDetailImpl.getItemIdByOpenItemId(openItemId, callback);
        if (itemId != null) {
            String url = GlobalItemServiceImpl.buildItemDetailUrl(itemId, extParams);
            // Unlike the numeric Taoke task, an empty URL is skipped here as well as a null one.
            if (!TextUtils.isEmpty(url)) {
                TradeTaokeHelper tradeImpl = TradeTaokeHelper.getInstance();
                // The boxed Long is passed straight through, matching the key type the numeric
                // task builds with Long.valueOf.
                tradeImpl.setTaokeParams(itemId, taokeParams);
                // 打开详情页面
                ItemDetailHelper mIDetail = ItemDetailHelper.getInstance();
                mIDetail.showItemDetail(activity, callback, url);
            }
        }
    }
}
