/*
 * One goods entry from a goods list response, which Gson fills by matching snake_case JSON keys to
 * fields through SerializedName. Unlike the goods classes for the follow list and group goods,
 * isFollow is a String here, so all twelve fields are text and callers compare is_follow as text
 * rather than as a number. Getters and setters store and return values unchanged, and toString
 * prints every field.
 */
package model.getGoodsListInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum_ {
    /**
     * A String, so code shared with the Integer-typed goods classes cannot pass this value where
     * an Integer is expected without converting it.
     */
    @SerializedName("is_follow")
    @Expose
    private String isFollow;
    @SerializedName("goods_id")
    @Expose
    private String goodsId;
    @SerializedName("taobao_id")
    @Expose
    private String taobaoId;
    @SerializedName("goods_name")
    @Expose
    private String goodsName;
    @SerializedName("left_discount_time")
    @Expose
    private String leftDiscountTime;
    /**
     * Old and new prices remain the server's text; any discount arithmetic has to parse them
     * first.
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
     * share_url is read here and in the group goods class, but not in the follow list goods class.
     */
    @SerializedName("share_url")
    @Expose
    private String shareUrl;
    /**
     * The accessors getShoptype and setShoptype match this spelling, and the JSON key comes only
     * from SerializedName, so the field can be renamed without changing what Gson reads.
     */
    @SerializedName("shop_type")
    @Expose
    private String shoptype;

    /**
     * @return The isFollow
     */
    public String getIsFollow() {
        return isFollow;
    }

    /**
     * @param isFollow The is_follow
     */
    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }


    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getShoptype() {
        return shoptype;
    }

    public void setShoptype(String shoptype) {
        this.shoptype = shoptype;
    }

    /**
     * Prints the twelve fields in declaration order, each quoted because all are strings; isFollow
     * is quoted here, unlike the unquoted Integer in the other goods classes.
     */
    @Override
    public String toString() {
        return "Datum_{" +
                "isFollow='" + isFollow + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", taobaoId='" + taobaoId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", leftDiscountTime='" + leftDiscountTime + '\'' +
                ", oldPrice='" + oldPrice + '\'' +
                ", newPrice='" + newPrice + '\'' +
                ", topicImg='" + topicImg + '\'' +
                ", goodsImg='" + goodsImg + '\'' +
                ", saleCount='" + saleCount + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shoptype='" + shoptype + '\'' +
                '}';
    }

    /**
     * @return The taobaoId
     */
    public String getTaobaoId() {
        return taobaoId;
    }

    /**
     * @param taobaoId The taobao_id
     */
    public void setTaobaoId(String taobaoId) {
        this.taobaoId = taobaoId;
    }

    /**
     * @return The goodsName
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * @param goodsName The goods_name
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * @return The leftDiscountTime
     */
    public String getLeftDiscountTime() {
        return leftDiscountTime;
    }

    /**
     * @param leftDiscountTime The left_discount_time
     */
    public void setLeftDiscountTime(String leftDiscountTime) {
        this.leftDiscountTime = leftDiscountTime;
    }

    /**
     * @return The oldPrice
     */
    public String getOldPrice() {
        return oldPrice;
    }

    /**
     * @param oldPrice The old_price
     */
    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    /**
     * @return The newPrice
     */
    public String getNewPrice() {
        return newPrice;
    }

    /**
     * @param newPrice The new_price
     */
    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    /**
     * @return The topicImg
     */
    public String getTopicImg() {
        return topicImg;
    }

    /**
     * @param topicImg The topic_img
     */
    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    /**
     * @return The goodsImg
     */
    public String getGoodsImg() {
        return goodsImg;
    }

    /**
     * @param goodsImg The goods_img
     */
    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    /**
     * @return The saleCount
     */
    public String getSaleCount() {
        // Returns the sale count as text, exactly as received.
        return saleCount;
    }

    /**
     * @param saleCount The sale_count
     */
    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    /**
     * @return The shareUrl
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * @param shareUrl The share_url
     */
    public void setShareUrl(String shareUrl) {
        // Stores the share link text without checking that it is a well-formed URL.
        this.shareUrl = shareUrl;
    }

}
