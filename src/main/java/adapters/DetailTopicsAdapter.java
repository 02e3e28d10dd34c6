/*
 * Fills a list with a fixed ten rows of the item_detailtopics layout. The image and two title
 * views are cached in a ViewHolder, but no data is bound to them, so each row shows the layout as
 * inflated.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.mengqiu.R;

public class DetailTopicsAdapter extends BaseAdapter {
    private Activity mContext;

    public DetailTopicsAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The row count is always ten and does not depend on any data.
        return 10;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 10.
        return 10;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Holder lookups run only for reuse; nothing is written to the cached views.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mContext.getLayoutInflater().inflate(R.layout.item_detailtopics, null);
            holder.mImageView = (ImageView) view.findViewById(R.id.id_item_detailtopics_img_show);
            holder.mTextView = (TextView) view.findViewById(R.id.id_item_detailtopics_tv_title);
            holder.mTextView2 = (TextView) view.findViewById(R.id.id_item_detailtopics_tv_title2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        return view;
    }

    public class ViewHolder {
        public ImageView mImageView;
        public TextView mTextView;
        public TextView mTextView2;
    }
}
