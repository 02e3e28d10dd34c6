/*
 * Supplies a grid with exactly ten cells built from the item_youlike layout; it holds no data of
 * its own. A new cell gets a holder of its image, title and price views stored as its tag, and a
 * recycled cell is returned as it is.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.mengqiu.R;

public class YouLikeGVAdapter  extends BaseAdapter {

    private Activity mContext;

    public YouLikeGVAdapter(Activity con) {
        mContext = con;
    }

    @Override
    public int getCount() {
        // The count is fixed at ten whatever the content, so getView is asked for positions 0 to
        // 9.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 10;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookups happen only for a new cell; the tag keeps the holder for
        // reuse.
        if(convertView == null){
            ViewHolder _holder = new ViewHolder();
            convertView = mContext.getLayoutInflater().inflate(R.layout.item_youlike, null);

            _holder.mImageView = (ImageView) convertView.findViewById(R.id.id_item_youlike_imgshow);
            _holder.mTitle = (TextView) convertView.findViewById(R.id.id_item_youlike_title);
            _holder.mCurPrice = (TextView) convertView.findViewById(R.id.id_item_youlike_curpirce);
            _holder.mOldPrice = (TextView) convertView.findViewById(R.id.id_item_youlike_oldpirce);
            convertView.setTag(_holder);
        }else{
            ViewHolder _holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    public class ViewHolder{
        public ImageView mImageView;
        public TextView mTitle;
        public TextView mCurPrice;
        public TextView mOldPrice;
    }
}
