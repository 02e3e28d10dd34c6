/*
 * A JSON element whose own "data" key holds a nested list of Datum_; null if absent.
 */
package model.getGoodsListInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("data")
    @Expose
    private List<Datum_> data;

    public List<Datum_> getData() {
        return data;
    }
}
