/*
 * Read-only Gson model of one list item: ids, image, title, description, price and a status code
 * with its text, each taken from a snake_case JSON key.
 */
package model.mengwo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("pets_id")
    @Expose
    private String petsId;
    @SerializedName("taobao_id")
    @Expose
    private String taobaoId;
    @SerializedName("pets_img")
    @Expose
    private String petsImg;
    @SerializedName("pets_title")
    @Expose
    private String petsTitle;
    @SerializedName("pets_desc")
    @Expose
    private String petsDesc;
    /**
     * Boxed Integer: null when pets_price is missing, so callers must check before unboxing.
     */
    @SerializedName("pets_price")
    @Expose
    private Integer petsPrice;
    /**
     * The numeric status and its display text arrive as separate keys; nothing here ties one to
     * the other.
     */
    @SerializedName("pets_status")
    @Expose
    private Integer petsStatus;
    @SerializedName("status_desc")
    @Expose
    private String statusDesc;

    public String getPetsId() {
        return petsId;
    }

    public String getTaobaoId() {
        return taobaoId;
    }

    public String getPetsImg() {
        return petsImg;
    }

    public String getPetsTitle() {
        return petsTitle;
    }

    public String getPetsDesc() {
        return petsDesc;
    }

    public Integer getPetsPrice() {
        return petsPrice;
    }

    public Integer getPetsStatus() {
        return petsStatus;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
