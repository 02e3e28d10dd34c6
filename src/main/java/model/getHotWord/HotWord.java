/*
 * Gson model whose "data" key holds a plain string array, returned as a List.
 */
package model.getHotWord;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotWord {

    @SerializedName("data")
    @Expose
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
