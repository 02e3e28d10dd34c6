/*
 * Task that first resolves an open item id to a numeric item id through ItemDetailHelper, passing
 * the callback along. It then builds the detail URL and shows the page in the activity. If the
 * lookup returns null, it stops without building a URL.
 */
package com.alibaba.sdk.android.globaltrade.detail;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.item.ItemDetailHelper;

import java.util.Map;

final class OpenItemDetailTask extends AbsRunnable {

    private final GlobalItemServiceImpl service;
    private final String openItemId;
    private final TradeProcessCallback callback;
    private final Map extParams;
    private final int requestCode;
    private final Activity activity;

    OpenItemDetailTask(GlobalItemServiceImpl service, String openItemId, TradeProcessCallback callback,
            Map extParams, int requestCode, Activity activity) {
        this.service = service;
        this.openItemId = openItemId;
        this.callback = callback;
        this.extParams = extParams;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public final void runWithoutException() {
        ItemDetailHelper tradeItemDetailImpl = ItemDetailHelper.getInstance();
        // A null result ends the task here; whatever the helper does with the callback in that
        // case happens inside the lookup.
        Long itemId = tradeItemDetailImpl.getItemIdByOpenItemId(openItemId, callback);
        if (itemId != null) {
            // The Long is unboxed for buildItemDetailUrl, which is why the null check above must
            // come first.
            String url = GlobalItemServiceImpl.buildItemDetailUrl(itemId, extParams);
            if (!TextUtils.isEmpty(url)) {
                // 打开详情页面
                ItemDetailHelper mIDetail = ItemDetailHelper.getInstance();
                mIDetail.showItemDetail(activity, callback, url);
            }
        }
    }
}
