/*
 * Binds followed-topic items to rows showing a Fresco-loaded cover image, a title, a follow count
 * and a view count, plus a small product icon picked at random for each item. setData resets the
 * icon list and draws one icon per item, so icons stay fixed between rebinds and change only when
 * data is set again. Tapping the cover opens DetailTopicsActivity with the item passed as a
 * serializable extra. An optional listener is told whether the row just bound sits at position 3
 * or beyond.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mibelix.mengqiu.DetailTopicsActivity;
import com.mibelix.mengqiu.R;

import java.util.ArrayList;
import java.util.List;

import model.getFollowTopicList.Datum;

/**
 * Function:醒萌读告中展示的listview
 */
public class TopicsAdapter extends BaseAdapter {
    public Activity mContext;
    private List<Datum> mData;
    onGoupShowListener mShowListener; // 上划显示图标的监听器
    /**
     * One icon resource per data item, index-aligned with mData. getView reads it by position, so
     * setData must have filled it for every row.
     */
    ArrayList<Integer> imgList = new ArrayList<Integer>();
    /**
     * The six icons the random pick chooses from.
     */
    int[] iCProduce = {
            R.mipmap.icon_products1,
            R.mipmap.icon_products2,
            R.mipmap.icon_products3,
            R.mipmap.icon_products4,
            R.mipmap.icon_products5,
            R.mipmap.icon_products6
    };

    public TopicsAdapter(Activity con) {
        mContext = con;
    }

    public TopicsAdapter setOnGoupShowListener(onGoupShowListener listener) {
        this.mShowListener = listener;
        return this;
    }

    /**
     * data must not be null: its size is read at once, unlike getCount, which tolerates a null
     * list.
     */
    public void setData(List<Datum> data) {
        imgList.clear();
        this.mData = data;
        for (int i = 0; i < data.size(); i++) {
            // Math.random()*6 lies in [0, 6) and the cast truncates, giving an index from 0 to 5;
            // e.g. 0.97*6 = 5.82 gives 5.
            imgList.add(iCProduce[(int) (Math.random() * 6)]);
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be attached before setData.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Same rule on every bind: true for position 3 or later, false for 0 to 2.
        if (mShowListener != null) {
            if (position >= 3) {
                mShowListener.goupShowMeth(true);
            } else {
                mShowListener.goupShowMeth(false);
            }
        }
        viewHolder _holder;
        // Inflation and lookups happen only for a new row; the holder stored in the tag serves
        // recycled rows.
        if (convertView == null) {
            _holder = new viewHolder();
            convertView = mContext.getLayoutInflater().inflate(R.layout.item_topics, null);
            _holder.mICon = (ImageView) convertView.findViewById(R.id.id_topic_product);
            _holder.mTvTag = (TextView) convertView.findViewById(R.id.id_item_topics_tag);
            _holder.mTitle = (TextView) convertView.findViewById(R.id.id_item_topics_title);
            _holder.mTvViewNum = (TextView) convertView.findViewById(R.id.id_item_topics_views_num);
            _holder.mTvCollection = (TextView) convertView.findViewById(R.id.id_item_topics_collection_num);
            _holder.mImgShow = (SimpleDraweeView) convertView.findViewById(R.id.id_item_topics_show);
            convertView.setTag(_holder);
        } else {
            _holder = (viewHolder) convertView.getTag();
        }
        // Final so the click listener can pass this row's item.
        final Datum _datum = mData.get(position);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(_datum.getTopicImg()))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        _holder.mImgShow.setController(controller);
        _holder.mTitle.setText(_datum.getTopicTitle());
        _holder.mTvCollection.setText(_datum.getFollowCount());
        _holder.mTvViewNum.setText(_datum.getLookCount());
        // Uses the icon drawn in setData for this position, so a row keeps the same icon when
        // rebound.
        _holder.mICon.setImageResource(imgList.get(position));
        _holder.mImgShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle _bundler = new Bundle();
                // The whole item travels as a Serializable under the key "model".
                _bundler.putSerializable("model",_datum);
                intent.putExtras(_bundler);
                intent.setClass(mContext, DetailTopicsActivity.class);
                mContext.startActivity(intent);
                // Slide-in-from-right transition for the detail screen.
                mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        return convertView;
    }

    class viewHolder {
        public ImageView mICon;
        public TextView mTvTag;
        public TextView mTvViewNum;
        public TextView mTvCollection;
        public TextView mTitle;
        public SimpleDraweeView mImgShow;
    }

    public interface onGoupShowListener {
        public void goupShowMeth(boolean show);
    }
}
