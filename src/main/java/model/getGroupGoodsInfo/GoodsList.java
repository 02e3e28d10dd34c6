/*
 * Gson model for "total" and a "data" list of Datum; getTotal is a boxed Integer, null when the
 * key is missing.
 */
package model.getGroupGoodsInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsList {

    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public Integer getTotal() {
        return total;
    }

    public List<Datum> getData() {
        return data;
    }
}
