/*
 * A plain ProgressBar subclass inflated from layout attributes, with no behaviour of its own.
 */
package com.mibelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈，数据回来后由页面隐藏
 */
public class LoadView extends ProgressBar {

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
