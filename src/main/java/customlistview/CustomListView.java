/*
 * A ListView subclass that adds no behavior of its own; it only declares the nested callback
 * interface couldChangeListener.
 */
package customlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表；couldChangeListener 告知列表是否在滑动
 */
public class CustomListView extends ListView {

    public interface couldChangeListener {
        void moveChange(Boolean ismove);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
