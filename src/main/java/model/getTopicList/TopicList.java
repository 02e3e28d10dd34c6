/*
 * Gson model for "total" and a "data" list, reusing the Datum type from model.getFollowTopicList,
 * so both responses parse into one element class; toString prints both fields.
 */
package model.getTopicList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import model.getFollowTopicList.Datum;

public class TopicList {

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
        return "TopicList{total=" + total + ", data=" + data + '}';
    }
}
