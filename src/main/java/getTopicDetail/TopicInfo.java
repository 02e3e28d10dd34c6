/*
 * Gson model holding the JSON "data" object; getData returns null when that key is absent.
 */
package getTopicDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopicInfo {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
