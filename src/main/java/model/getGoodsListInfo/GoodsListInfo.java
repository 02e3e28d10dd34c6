/*
 * Top-level Gson model: the "data" array parsed as a list of Datum, each nesting its own list.
 */
package model.getGoodsListInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsListInfo {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
