/*
 * Shows followed goods as rows with an image, a title, the remaining discount time, both prices
 * and a discount figure derived from them, plus a collect icon that reflects each item's follow
 * flag. Data arrives through setData and is read by position in getView. HttpRequest_followGoods
 * posts a follow request and sets the given icon from the server's code. Nothing in this class
 * calls it or attaches click handlers to rows.
 */
package adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.sydenex.utils.ValueTools;
import com.sydenex.volley.VolleyListener;
import com.mibelix.mengqiu.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.getFollowGoodsList.Datum;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowGoodsListAdapter extends BaseAdapter {
    List<Datum> mList;
    private final FinalBitmap mFB;
    private Activity context;

    public FollowGoodsListAdapter(Activity context) {
        // Only the load-failure image is configured; no loading placeholder is set.
        mFB = FinalBitmap.create(context);
        mFB.configLoadfailImage(R.mipmap.img_logo);
        this.context = context;
    }

    /**
     * Stores the list reference without notifying the list view.
     */
    public void setData(List<Datum> mList) {
        this.mList = mList;
    }

    /**
     * Code 1 shows the selected icon, and any other code shows the default icon; both cases toast
     * the server message. A network error leaves the icon unchanged.
     */
    public void HttpRequest_followGoods(final String session_id, final String goods_id, final ImageView img) {
        Map<String, String> _map = new HashMap<String, String>();
        _map.put("session_id", "" + session_id);
        _map.put("goods_id", "" + goods_id);
        FastHTTPUtils.httpPost("https://api.shop.example/?mod=Goods&act=followGoods", _map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject _json = new JSONObject(s);
                    int _code = _json.getInt("code");
                    String _msg = _json.getString("msg");
                    if (_code == 1) {
                        //收藏成功
                        Toast.makeText(context, _msg, Toast.LENGTH_SHORT).show();
                        img.setImageResource(R.mipmap.img_item_collect_selected);
                    } else {
                        img.setImageResource(R.mipmap.img_item_collect_default);
                        Toast.makeText(context, _msg, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw response is logged even when parsing failed.
                Log.e("response", "-----q------" + s);
            }
        });
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.item_temai, null);
            viewHolder.mImgHead = (ImageView) convertView.findViewById(R.id.id_item_main_head);
            viewHolder.mImgCollect = (ImageView) convertView.findViewById(R.id.id_img_item_collect);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.id_item_main_time);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.id_item_main_title);
            viewHolder.mTvSale = (TextView) convertView.findViewById(R.id.id_item_main_sale);
            viewHolder.mTvCurPrice = (TextView) convertView.findViewById(R.id.id_item_main_curprivate);
            viewHolder.mTvOldPrice = (TextView) convertView.findViewById(R.id.id_item_main_oldprivate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Datum _good = mList.get(position);
        // Float.valueOf throws NumberFormatException when a price string is not numeric.
        float oldp = Float.valueOf(_good.getOldPrice());
        float newp = Float.valueOf(_good.getNewPrice());
        Log.e("produce", "_good:" + _good.toString());
        if (1 == _good.getIsFollow()) {
            viewHolder.mImgCollect.setImageResource(R.mipmap.img_item_collect_selected);
        } else {
            viewHolder.mImgCollect.setImageResource(R.mipmap.img_item_collect_default);
        }
        // Gives the discount in tenths: old 100 and new 68 give 10*68/100 = 6.8, shown as "6.8折".
        // The ".0" pattern drops a leading zero, so 0.5 is shown as ".5". With an old price of 0,
        // float division gives Infinity instead of throwing.
        float sale = (10 * newp) / oldp;
        DecimalFormat _decama = new DecimalFormat(".0");
        String saleString = _decama.format(sale);
        viewHolder.mTitle.setText(_good.getGoodsName());
        // The remaining time must be an integer string, or Integer.valueOf throws;
        // ValueTools.Num2String then formats the number.
        viewHolder.mTime.setText(ValueTools.Num2String(Integer.valueOf(_good.getLeftDiscountTime())));
        // The old price is shown without the currency sign that the current price carries.
        viewHolder.mTvOldPrice.setText(_good.getOldPrice());
        viewHolder.mTvCurPrice.setText("￥" + _good.getNewPrice());
        viewHolder.mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.mTvSale.setText(saleString + "折");
        mFB.display(viewHolder.mImgHead, _good.getTopicImg());


        return convertView;
    }


    public interface OnBtnClickListener {
        void onClick(int position);
    }

    /**
     * Caches the child views of one item_temai row and is stored as the row's tag.
     */
    class ViewHolder {
        ImageView mImgHead;
        TextView mTitle;
        TextView mTime;
        TextView mTvOldPrice;
        TextView mTvCurPrice;
        TextView mTvSale;
        View mLyCollect;
        ImageView mImgCollect;
        View mLyShare;
    }

}
