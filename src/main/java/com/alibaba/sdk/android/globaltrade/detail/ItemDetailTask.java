/*
 * Task that builds the detail URL for a numeric item id and, if the URL is non-empty, asks the
 * shared ItemDetailHelper instance to show it in the given activity, reporting to the callback.
 */
package com.alibaba.sdk.android.globaltrade.detail;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.item.ItemDetailHelper;

import java.util.Map;

final class ItemDetailTask extends AbsRunnable {
    private final GlobalItemServiceImpl service;
    private final TradeProcessCallback callback;
    private final int requestCode;
    private final long itemId;
    /**
     * May be null, which yields a URL with an empty query string.
     */
    private final Map extParams;
    private final Activity activity;

    ItemDetailTask(GlobalItemServiceImpl service, TradeProcessCallback callback,
                   int requestCode, long itemId, Map extParams, Activity activity) {
        this.service = service;
        this.callback = callback;
        this.requestCode = requestCode;
        this.itemId = itemId;
        this.extParams = extParams;
        this.activity = activity;
    }

    @Override
    public final void runWithoutException() {
        // 构建url
        String url = GlobalItemServiceImpl.buildItemDetailUrl(itemId, extParams);
        // Empty or null URLs are skipped silently, without notifying the callback.
        if (!TextUtils.isEmpty(url)) {
            // 打开详情页面
            ItemDetailHelper mIDetail = ItemDetailHelper.getInstance();
            mIDetail.showItemDetail(activity, callback, url);
        }
    }
}
