/*
 * One goods entry from a group goods response, which Gson fills by matching snake_case JSON keys
 * to fields through SerializedName. It reads the same twelve keys as
 * model.getGoodsListInfo.Datum_, but isFollow is declared Integer here, so the two classes are not
 * interchangeable when that flag is read. Each accessor stores or returns its value as given, with
 * no parsing or validation, and toString prints all fields.
 */
package model.getGroupGoodsInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Integer, so a response without is_follow leaves it null; unboxing into an int then throws a
     * NullPointerException, so check for null before comparing it with a number.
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
     * Kept as received; nothing here turns it into a duration.
     */
    @SerializedName("left_discount_time")
    @Expose
    private String leftDiscountTime;
    /**
     * Prices stay as the server's text, so a price difference such as old 10.00 and new 8.50 needs
     * both parsed to numbers before subtracting to get 1.50.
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
     * The share link text, a key that the follow list goods class does not read.
     */
    @SerializedName("share_url")
    @Expose
    private String shareUrl;

    /**
     * Accessors follow the field's spelling as getShoptype and setShoptype, while the JSON key
     * comes only from SerializedName.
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
     * Prints all twelve fields in declaration order; isFollow is unquoted as a number, the string
     * fields sit in single quotes, and nulls print as null.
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
                ", shareUrl='" + shareUrl + '\'' +
                ", shoptype='" + shoptype + '\'' +
                '}';
    }

    /**
     * 
     * @return
     *     The isFollow
     */
    public Integer getIsFollow() {
        // Can return null when the flag was absent from the JSON.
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
        return saleCount;
    }

    /**
     * 
     * @param saleCount
     *     The sale_count
     */
    public void setSaleCount(String saleCount) {
        // Stores the count text as given, without checking that it is numeric.
        this.saleCount = saleCount;
    }

    /**
     * 
     * @return
     *     The shareUrl
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * 
     * @param shareUrl
     *     The share_url
     */
    public void setShareUrl(String shareUrl) {
        // Stores the share link as given; passing null clears it.
        this.shareUrl = shareUrl;
    }

}
