/*
 * Binds followed topics to rows that show a rounded image, a title, a view count and a follow
 * count. Tapping the image starts DetailTopicsActivity with the topic object of that position as a
 * serializable extra. The adapter also has the open-flag helpers used by the goods adapter
 * (setChoose, hasShow, colseOtherAnim) over showMap and viewMap.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydenex.utils.AnimUtils;
import com.mibelix.mengqiu.DetailTopicsActivity;
import com.mibelix.mengqiu.R;

import ddd.mtrore.view.RoundAngleImageView;

import java.util.HashMap;
import java.util.List;

import model.getFollowTopicList.Datum;

import net.tsz.afinal.FinalBitmap;

public class AllDeviceAdapter2 extends BaseAdapter {

	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Maps each position to an open flag; initMap and setChoose change it.
	 */
	HashMap<Integer, Boolean> showMap = new HashMap<Integer, Boolean>();
    /**
     * Maps each position to a view that colseOtherAnim fades out when that position's flag is
     * true.
     */
    HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	
	public final FinalBitmap mFB;
	public AllDeviceAdapter2(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		mFB = FinalBitmap.create(context);
		// The loading image and the failure image are the same banner drawable.
		mFB.configLoadfailImage(R.mipmap.icon_loading_banner);
		mFB.configLoadingImage(R.mipmap.icon_loading_banner);


	}

    public interface OnBtnClickListener {
        public void onClick(int position);
    }

    private OnBtnClickListener listener;
    public void setDelListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

	List<Datum> mList;

	/**
	 * Replacing the list sets flags 0 to size-1 to false, but keys from a longer earlier list
	 * remain.
	 */
	public void setData(List<Datum> list) {
		this.mList = list;
		initMap();
	}

	@Override
	public int getCount() {
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {
		final Holder holder;
		// The row is inflated and its child views are looked up only once; recycled rows reuse the
		// Holder stored in the tag.
		if (view == null) {
			holder = new Holder();
			view = inflater.inflate(R.layout.device_list_item2, null);
			holder.mFontView = view.findViewById(R.id.devicelist_front);
			holder.mTvTitle = (TextView) view.findViewById(R.id.id_item_topics_title);
			holder.mImageView = (RoundAngleImageView) view.findViewById(R.id.id_item_topics_show);
			holder.mLooknum = (TextView) view.findViewById(R.id.id_item_topics_views_num);
			holder.mCollectnum = (TextView) view.findViewById(R.id.id_item_topics_collection_num);

			view.setTag(holder);
		}
		else {
			holder = (Holder) view.getTag();
		}
		final Datum _data = mList.get(position);

		mFB.display( holder.mImageView, _data.getTopicImg());
		holder.mTvTitle.setText(_data.getTopicTitle());
		holder.mLooknum.setText(_data.getLookCount());
		holder.mCollectnum.setText(_data.getFollowCount());

		// The listener is created on every bind and captures position, then reads mList when the
		// click happens, so it passes the item at that position at click time.
		holder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				// 准备要传的数据
				Bundle _bundler = new Bundle();
				// 放置你要传输的数据
				Datum _pr = mList.get(position);
				// DetailTopicsActivity must read the extra under the key "model". The topic object
				// must be Serializable for putSerializable.
				_bundler.putSerializable("model", _pr);
				// 用意图将所有组件的消息绷带上
				intent.putExtras(_bundler);
				intent.setClass(context,
						DetailTopicsActivity.class);
				context.startActivity(intent);// 启动
			}
		});


		return view;
	}

    
    /**
     * Unlike setData's caller pattern in the goods adapter, this does not clear the map; it only
     * sets keys 0 to size-1 to false.
     */
    private void initMap() {
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                showMap.put(i, false);
            }
        }
    }

    /**
     * 添加
     *
     * @param position
     */
    public void setChoose(int position) {
        // Only marks a position once the map has entries.
        if (showMap.size() > 0) {
            showMap.put(position, true);
        }
    }

    public boolean hasShow() {
        for (HashMap.Entry<Integer, Boolean> map : showMap.entrySet()) {
            Integer integ = map.getKey();
            Boolean isShow = showMap.get(integ);
            if (isShow) {
                return true;
            }
        }
        return false;
    }

    public void colseOtherAnim() {
        // Fades out the stored view for each open position, then resets flags 0 to size-1 to
        // closed.
        for (HashMap.Entry<Integer, Boolean> map : showMap.entrySet()) {
            Integer integ = map.getKey();
            Boolean isSHow= showMap.get(integ);
            if (isSHow) {
                View view = viewMap.get(integ);
                AnimUtils.AnimCloseAlph(view);
            }
        }
        initMap();
    }
	
	/**
	 * Caches one topic row's child views.
	 */
	class Holder{
        public View mVL,mFontView;
		public RoundAngleImageView mImageView;
		public TextView mTvTitle;
		public TextView mLooknum;
		public TextView mCollectnum;

	}

}
