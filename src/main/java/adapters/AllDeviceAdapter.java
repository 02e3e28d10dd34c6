/*
 * Binds a list of followed goods to rows that show an image, a title, a current price and a
 * struck-through old price, each with a hidden overlay holding collect and share buttons. showMap
 * records whether each position's overlay is open, and viewMap records the overlay view last bound
 * at each position, so colseOtherAnim can fade out open overlays even when their rows are not
 * being rebound. Tapping "more" closes any open overlay, resets the flags, fades this row's
 * overlay in and marks it open. Tapping the row body dismisses an open overlay; when none is open,
 * it opens the item detail through the trade SDK's ItemService. setData must run before rows are
 * drawn, because getView reads both mList and showMap by position.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.sydenex.utils.AnimUtils;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.mibelix.mengqiu.SettingShareActivity;
import com.mibelix.mengqiu.R;

import java.util.HashMap;
import java.util.List;

import model.getFollowGoodsList.Datum;

import net.tsz.afinal.FinalBitmap;

import utils.staticHttpPost;

public class AllDeviceAdapter extends BaseAdapter {

	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Maps each position to whether its overlay is open. initMap sets an entry to false for every
	 * position, so getView's lookup relies on setData having run for the current list.
	 */
	HashMap<Integer, Boolean> showMap = new HashMap<Integer, Boolean>();
    /**
     * Maps each position to the overlay view most recently bound there. Because row views are
     * recycled, the same overlay view can sit under several positions.
     */
    HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	
	public final FinalBitmap mFB;

	/**
	 * Set on each detail request from the item's shop type; a null shop type becomes 0.
	 */
	int shoptype;

	public AllDeviceAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		// The loading image and the failure image are the same drawable.
		mFB = FinalBitmap.create(context);
		mFB.configLoadfailImage(R.mipmap.icon_loading_rect);
		mFB.configLoadingImage(R.mipmap.icon_loading_rect);


	}

	onDeleteListener mListener;
	public void setOnDeleteListener(onDeleteListener listener){
		mListener = listener;
	}

	private List<Datum> mList;

	/**
	 * Replacing the list also resets every overlay flag to closed.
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
			view = inflater.inflate(R.layout.device_list_item, null);
			holder.mFontView = view.findViewById(R.id.devicelist_front);
			holder.mVL = view.findViewById(R.id.id_item_detailsort_ly);
			holder.mImageView = (ImageView) view.findViewById(R.id.id_item_detailsort_imgshow);
			holder.mTvTitle = (TextView) view.findViewById(R.id.id_item_detailsort_title);
			holder.mTvCurPrice = (TextView) view.findViewById(R.id.id_item_detailsort_cur_price);
			holder.mTvOldPrice = (TextView) view.findViewById(R.id.id_item_detailsort_old_price);
			holder.mTvShowMore = (ImageView) view.findViewById(R.id.id_item_detailsort_more);
			holder.mVOther = view.findViewById(R.id.id_item_detailsort_otherview);
			holder.mVOther_Collect = (ImageView) view.findViewById(R.id.id_item_detailsort_collect);
			holder.mVOther_Share = (ImageView) view.findViewById(R.id.id_item_detailsort_shape);


			view.setTag(holder);
		}
		else {
			holder = (Holder) view.getTag();
		}
        // Refreshed on every bind, so colseOtherAnim animates the view that currently shows this
        // position.
        viewMap.put(position, holder.mVOther);
		final Datum _data = mList.get(position);

		Integer isFollow = _data.getIsFollow();
		// Only the value 1 shows the selected collect icon; any other value shows the default
		// icon.
		if(isFollow == 1){
			holder.mVOther_Collect.setImageResource(R.mipmap.img_sort_collect_selected);
		}else{
			holder.mVOther_Collect.setImageResource(R.mipmap.img_sort_collect_default);
		}

		holder.mTvTitle.setText("" + _data.getGoodsName());
		holder.mTvCurPrice.setText("￥" + _data.getNewPrice());
		// Applied on every bind, so a recycled row always draws the old price struck through.
		holder.mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.mTvOldPrice.setText("￥" + _data.getOldPrice());
		mFB.display( holder.mImageView, _data.getGoodsImg());



        // Visibility is restored from showMap because a recycled view may still show another row's
        // overlay state. INVISIBLE keeps the overlay's layout space.
        Boolean isShow = showMap.get(position);
        if(isShow){
            holder.mVOther.setVisibility(View.VISIBLE);
        }else{
            holder.mVOther.setVisibility(View.INVISIBLE);
        }

        holder.mVOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.AnimCloseAlph(holder.mVOther);
                initMap();
            }
        });

        // The order keeps at most one flag true: the open overlay is faded and all flags are
        // cleared before this one is shown and marked. For example, with position 2 open, tapping
        // "more" on 5 fades 2, resets the map and leaves only 5 true.
        holder.mTvShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colseOtherAnim();
                initMap();
                AnimUtils.AnimShowAlph(holder.mVOther);
                setChoose(position);
            }
        });

        holder.mVL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While any overlay is open, a row tap only dismisses it; the detail page opens
                // only when none is open.
                if(hasShow()){
                    colseOtherAnim();
                    initMap();
                }else{
					showTaokeItemDetailByItemId(position);
                }

            }
        });
        holder.mVOther_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share screen with a custom transition; no item data goes into the
                // Intent.
                context.startActivity(new Intent(context, SettingShareActivity.class));
                context.overridePendingTransition(R.anim.in_from_bow, R.anim.out_to_top);
            }
        });

		holder.mVOther_Collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the row position to the listener, so setOnDeleteListener must have been
				// called first.
				mListener.delete(position);
			}
		});

		return view;
	}

    /**
     * Builds default web-view settings and taoke parameters, reads the Taobao id and shop type of
     * the item at position, and opens its detail page. The payment callbacks report the outcome
     * through staticHttpPost.orderPaySuccess.
     */
    public void showTaokeItemDetailByItemId(final int position){
        TaeWebViewUiSettings taeWebViewUiSettings;
        TaokeParams taokeParams;
        taeWebViewUiSettings = new TaeWebViewUiSettings();

        taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";
        taokeParams.unionId = "null";

		ItemService itemService = AlibabaSDK.getService(ItemService.class);
		final Datum datum = mList.get(position);
		if(datum.getShoptype() == null){
			shoptype = 0;
		}else{
			// A numeric string such as "1" gives 1; a non-numeric one makes Integer.valueOf throw
			// NumberFormatException.
			shoptype = Integer.valueOf(datum.getShoptype());
		}

		itemService.showTaokeItemDetailByOpenItemId(context,
				new TradeProcessCallback() {
					@Override
					public void onPaySuccess(TradeResult tradeResult) {
						Toast.makeText(context,"支付成功",Toast.LENGTH_SHORT).show();
						// On success the goods id is turned into a String, and the fixed arguments
						// "1","1" are sent with a success message.
						staticHttpPost.orderPaySuccess(context,datum.getGoodsId()+"","1","1","支付成功");
					}

					@Override
					public void onFailure(int i, String s) {
						// On failure the arguments "1","2" are sent, along with the SDK's error
						// message s.
						staticHttpPost.orderPaySuccess(context,datum.getGoodsId(),"1","2",s);
					}
				},
				taeWebViewUiSettings,
				datum.getTaobaoId(),
				shoptype,
				null,
				taokeParams);


    }



    /**
     * Sets positions 0 to size-1 to closed. Keys left over from an earlier, longer list are
     * dropped.
     */
    private void initMap() {
        showMap.clear();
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
        // Only marks a position once the map has entries, so nothing is marked before setData or
        // for an empty list; the position is not bounds-checked.
        if (showMap.size() > 0) {
            showMap.put(position, true);
        }
    }

    public boolean hasShow() {
        // Scans every entry and returns true at the first open flag.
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
        // Fades out the overlay stored in viewMap for each open position, then resets every flag
        // to closed.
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
	 * Caches one row's child views so getView does not repeat findViewById.
	 */
	class Holder{
        public View mVL,mFontView;
		public ImageView mImageView;
		public TextView mTvTitle;
		public TextView mTvCurPrice;
		public TextView mTvOldPrice;
		public ImageView mTvShowMore;

		public View mVOther;
		public ImageView mVOther_Collect;
		public ImageView mVOther_Share;
	}

	
	/**
	 * Receives the adapter position of the row whose collect button was tapped.
	 */
	public interface onDeleteListener{
		void delete(int pos);
	}

	
	public interface OnBtnClickListener {
		public void onClick(int position);
	}

}
