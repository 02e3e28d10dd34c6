/*
 * Gson model for a response with a "total" count and a "data" list of Datum. Missing keys leave
 * the fields null, so unboxing getTotal to int would then throw NullPointerException.
 */
package model.getFollowGoodsList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowGoodsList {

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

    @Override
    public String toString() {
        return "FollowGoodsList{total=" + total + ", data=" + data + '}';
    }
}
