/*
 * Describes one goods entry that Gson fills from JSON, matching each snake_case key to a camelCase
 * field through SerializedName. No value is computed or checked: each setter stores its argument
 * as given and each getter returns it, so nulls and odd text pass through unchanged. Only isFollow
 * is numeric, while prices, counts, times and image addresses stay strings and any parsing is left
 * to callers. model.getGroupGoodsInfo.Datum reads the same keys plus share_url.
 */
package model.getFollowGoodsList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Integer rather than int, so a response without is_follow leaves it null; unboxing it into an
     * int would then throw a NullPointerException.
     */
    @SerializedName("is_follow")
    @Expose
    private Integer isFollow;
    @SerializedName("goods_id")
    @Expose
    private String goodsId;
    @SerializedName("taobao_id")
    @Expose
    private String taobaoId;
    @SerializedName("goods_name")
    @Expose
    private String goodsName;
    /**
     * Held as the text the server sends; nothing here converts it to a duration or clock time.
     */
    @SerializedName("left_discount_time")
    @Expose
    private String leftDiscountTime;
    /**
     * Both prices are kept as the raw JSON text, so comparing or subtracting them needs parsing
     * first, and a missing key yields null.
     */
    @SerializedName("old_price")
    @Expose
    private String oldPrice;
    @SerializedName("new_price")
    @Expose
    private String newPrice;
    @SerializedName("topic_img")
    @Expose
    private String topicImg;
    @SerializedName("goods_img")
    @Expose
    private String goodsImg;
    @SerializedName("sale_count")
    @Expose
    private String saleCount;

    /**
     * Its Java name breaks the camelCase of the other fields, and the getter and setter follow it
     * as getShoptype and setShoptype.
     */
    @SerializedName("shop_type")
    @Expose
    private String shoptype;

    public String getShoptype() {
        return shoptype;
    }

    public void setShoptype(String shoptype) {
        this.shoptype = shoptype;
    }

    /**
     * Prints all eleven fields in declaration order, with isFollow unquoted because it is numeric
     * and the rest wrapped in single quotes; a null shows as the word null.
     */
    @Override
    public String toString() {
        return "Datum{" +
                "isFollow=" + isFollow +
                ", goodsId='" + goodsId + '\'' +
                ", taobaoId='" + taobaoId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", leftDiscountTime='" + leftDiscountTime + '\'' +
                ", oldPrice='" + oldPrice + '\'' +
                ", newPrice='" + newPrice + '\'' +
                ", topicImg='" + topicImg + '\'' +
                ", goodsImg='" + goodsImg + '\'' +
                ", saleCount='" + saleCount + '\'' +
                ", shoptype='" + shoptype + '\'' +
                '}';
    }

    /**
     * 
     * @return
     *     The isFollow
     */
    public Integer getIsFollow() {
        // May return null when the JSON lacked is_follow, so check before unboxing.
        return isFollow;
    }

    /**
     * 
     * @param isFollow
     *     The is_follow
     */
    public void setIsFollow(Integer isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * 
     * @return
     *     The goodsId
     */
    public String getGoodsId() {
        return goodsId;
    }

    /**
     * 
     * @param goodsId
     *     The goods_id
     */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * 
     * @return
     *     The taobaoId
     */
    public String getTaobaoId() {
        return taobaoId;
    }

    /**
     * 
     * @param taobaoId
     *     The taobao_id
     */
    public void setTaobaoId(String taobaoId) {
        this.taobaoId = taobaoId;
    }

    /**
     * 
     * @return
     *     The goodsName
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * 
     * @param goodsName
     *     The goods_name
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * 
     * @return
     *     The leftDiscountTime
     */
    public String getLeftDiscountTime() {
        return leftDiscountTime;
    }

    /**
     * 
     * @param leftDiscountTime
     *     The left_discount_time
     */
    public void setLeftDiscountTime(String leftDiscountTime) {
        this.leftDiscountTime = leftDiscountTime;
    }

    /**
     * 
     * @return
     *     The oldPrice
     */
    public String getOldPrice() {
        return oldPrice;
    }

    /**
     * 
     * @param oldPrice
     *     The old_price
     */
    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    /**
     * 
     * @return
     *     The newPrice
     */
    public String getNewPrice() {
        return newPrice;
    }

    /**
     * 
     * @param newPrice
     *     The new_price
     */
    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    /**
     * 
     * @return
     *     The topicImg
     */
    public String getTopicImg() {
        return topicImg;
    }

    /**
     * 
     * @param topicImg
     *     The topic_img
     */
    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    /**
     * 
     * @return
     *     The goodsImg
     */
    public String getGoodsImg() {
        return goodsImg;
    }

    /**
     * 
     * @param goodsImg
     *     The goods_img
     */
    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    /**
     * 
     * @return
     *     The saleCount
     */
    public String getSaleCount() {
        // Returns the count as text, not as a number.
        return saleCount;
    }

    /**
     * 
     * @param saleCount
     *     The sale_count
     */
    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

}
