/*
 * Shows a list of pet items, where each row has an image loaded through Fresco, a title, a
 * description, a price and a status tag whose background depends on the status code. Tapping a
 * row's image opens that item's detail page through the trade SDK's ItemService. The payment
 * outcome is then reported with staticHttpPost.orderPaySuccess, keyed by the row's pets id. Call
 * setData before rows are drawn: getView and showTaokeItemDetailByItemId both read mData by
 * position, while getCount returns zero as long as it is null. Each getView call also tells the
 * optional listener whether the row position is 3 or more.
 */
package adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.mibelix.mengqiu.R;

import java.util.ArrayList;
import java.util.List;

import model.mengwo.Datum;

import utils.staticHttpPost;

public class MengwoAdapter extends BaseAdapter
{

    /**
     * Holds the rows to display. It stays null until setData, and getCount reports zero until
     * then.
     */
    private List<Datum> mData;

    /**
     * setData fills this with one entry per datum, each picked at random from iCProduce, so its
     * size matches mData.
     */
    ArrayList<Integer> imgList = new ArrayList<Integer>();
    int[] iCProduce = {R.mipmap.img_mengwo_c1, R.mipmap.img_mengwo_c2, R.mipmap.img_mengwo_c3};

    public Activity mContext;

    onGoupShowListener mShowListener;

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public MengwoAdapter setOnGoupShowListener(onGoupShowListener showListener)
    {
        mShowListener = showListener;
        return this;
    }

    public MengwoAdapter(Activity mContext)
    {
        this.mContext = mContext;
    }


    /**
     * The list must not be null, because its size is read right away. imgList is cleared first so
     * it does not keep entries from the previous list.
     */
    public void setData(List<Datum> mData)
    {
        imgList.clear();
        this.mData = mData;
        for (int i = 0; i < mData.size(); i++)
        {
            // Math.random() is in [0, 1), so multiplying by 3 and casting gives 0, 1 or 2. For
            // example, 0.7 × 3 = 2.1 gives index 2, which always stays inside the three-element
            // array.
            imgList.add(iCProduce[(int) (Math.random() * 3)]);
        }
    }

    /**
     * Opens the detail page for the item at this position, using its taobao id with shop type 1.
     * The two callbacks report back for the same pets id, with "1" on success and "2" plus the SDK
     * message on failure.
     */
    public void showTaokeItemDetailByItemId(int position)
    {
        TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";
        taokeParams.unionId = "null";
        int shoptype = 1;

        final ItemService itemService = AlibabaSDK.getService(ItemService.class);

        // This is final so the anonymous callback can capture it. The callback then reports
        // against this datum even if setData swaps the list while the page is open.
        final Datum datum = mData.get(position);

        itemService.showTaokeItemDetailByOpenItemId(mContext, new TradeProcessCallback()
        {
            @Override
            public void onPaySuccess(TradeResult tradeResult)
            {
                List<Long> paySuccessOrders = tradeResult.paySuccessOrders;

                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();

                staticHttpPost.orderPaySuccess(mContext, datum.getPetsId(), "2", "1", "支付成功");
            }

            @Override
            public void onFailure(int code, String msg)
            {
                staticHttpPost.orderPaySuccess(mContext, datum.getPetsId(), "2", "2", msg);
            }


        }, taeWebViewUiSettings, datum.getTaobaoId(), shoptype, null, taokeParams);
    }


    @Override
    public int getCount()
    {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // The listener is called on every bind, including rebinds while scrolling. For example,
        // position 5 sends true and positions 0 to 2 send false, so the flag follows the most
        // recently bound row.
        if (mShowListener != null)
        {
            if (position >= 3)
            {
                mShowListener.goupShowMeth(true);
            } else
            {
                mShowListener.goupShowMeth(false);
            }
        }


        final viewHolder _holder;
        // A view is inflated only when no recycled one is given. Its holder is stored in the tag
        // so that later binds skip the findViewById lookups.
        if (convertView == null)
        {

            _holder = new viewHolder();
            convertView = mContext.getLayoutInflater().inflate(R.layout.item_mengwo, null);
            _holder.mImgShow = (SimpleDraweeView) convertView.findViewById(R.id.id_item_mengwo_head);
            _holder.mTvTag = (TextView) convertView.findViewById(R.id.id_item_mowo_tv_state);
            _holder.mTitle = (TextView) convertView.findViewById(R.id.id_item_mowo_tv_title);
            _holder.mDesc = (TextView) convertView.findViewById(R.id.id_item_mowo_tv_desc);
            _holder.mPrive = (TextView) convertView.findViewById(R.id.id_item_mengwo_curprivate);

            convertView.setTag(_holder);

        } else
        {
            _holder = (viewHolder) convertView.getTag();
        }

        Datum _datum = mData.get(position);

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(_datum.getPetsImg()))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        _holder.mImgShow.setController(controller);

        _holder.mTitle.setText(_datum.getPetsTitle());

        _holder.mDesc.setText(_datum.getPetsDesc());

        // ".0" is appended to the raw price, so a price of 128 ends with "￥128.0".
        _holder.mPrive.setText("总价: ￥"+_datum.getPetsPrice()+".0");

        // The click listener is set again on every bind, so a recycled view opens the item at its
        // current position, not its old one.
        _holder.mImgShow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTaokeItemDetailByItemId(position);
            }
        });


        // status is unboxed to int when it is passed to setStateValue, so a null status throws
        // NullPointerException.
        Integer status = _datum.getPetsStatus();
        _holder.mTvTag.setText(_datum.getStatusDesc());

        setStateValue(status, _holder.mTvTag);

        return convertView;
    }

    class viewHolder
    {
        public SimpleDraweeView mImgShow;
        public TextView mTvTag;
        public TextView mTitle;
        public TextView mDesc;
        public TextView mPrive;
    }


    /**
     * Maps status 1 to c1, 2 to c3 and 3 to c2. Any other code leaves the background as it was, so
     * a recycled tag keeps the previous row's background.
     */
    public void setStateValue(int flag, TextView tv)
    {
        switch (flag)
        {
            case 1:
                tv.setBackgroundResource(R.mipmap.img_mengwo_c1);
                break;
            case 2:
                tv.setBackgroundResource(R.mipmap.img_mengwo_c3);
                break;
            case 3:
                tv.setBackgroundResource(R.mipmap.img_mengwo_c2);
                break;
            default:
                break;


        }

    }

    public interface onGoupShowListener
    {
        public void goupShowMeth(boolean flag);
    }
}
