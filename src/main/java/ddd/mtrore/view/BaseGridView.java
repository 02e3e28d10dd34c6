/*
 * A GridView subclass with only the XML-inflation constructor and no behavior added to GridView.
 */
package ddd.mtrore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 商品网格
 */
public class BaseGridView extends GridView {

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
