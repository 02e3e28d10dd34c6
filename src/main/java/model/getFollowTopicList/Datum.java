/*
 * One topic entry that Gson fills from JSON through SerializedName key mappings, with isFollow
 * numeric and every other value kept as a string. The class implements Serializable, so instances
 * can travel through Java serialization. No serialVersionUID is declared, so adding, removing or
 * retyping a field changes the computed identifier, and copies serialized earlier will no longer
 * load.
 */
package model.getFollowTopicList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Datum implements Serializable {

    /**
     * Integer, so an absent is_follow stays null and must be checked before unboxing.
     */
    @SerializedName("is_follow")
    @Expose
    private Integer isFollow;
    @SerializedName("topic_id")
    @Expose
    private String topicId;
    @SerializedName("topic_img")
    @Expose
    private String topicImg;
    @SerializedName("topic_title")
    @Expose
    private String topicTitle;
    @SerializedName("topic_desc")
    @Expose
    private String topicDesc;
    /**
     * The view and follow counts stay as text, so sorting or adding them needs parsing; sorting
     * the raw strings would put "10" before "9".
     */
    @SerializedName("look_count")
    @Expose
    private String lookCount;
    @SerializedName("follow_count")
    @Expose
    private String followCount;

    /**
     * 
     * @return
     *     The isFollow
     */
    public Integer getIsFollow() {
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
     *     The topicId
     */
    public String getTopicId() {
        return topicId;
    }

    /**
     * 
     * @param topicId
     *     The topic_id
     */
    public void setTopicId(String topicId) {
        this.topicId = topicId;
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
     *     The topicTitle
     */
    public String getTopicTitle() {
        return topicTitle;
    }

    /**
     * 
     * @param topicTitle
     *     The topic_title
     */
    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    /**
     * 
     * @return
     *     The topicDesc
     */
    public String getTopicDesc() {
        return topicDesc;
    }

    /**
     * 
     * @param topicDesc
     *     The topic_desc
     */
    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    /**
     * 
     * @return
     *     The lookCount
     */
    public String getLookCount() {
        return lookCount;
    }

    /**
     * 
     * @param lookCount
     *     The look_count
     */
    public void setLookCount(String lookCount) {
        // Stores the text as given, without checking that it is numeric.
        this.lookCount = lookCount;
    }

    /**
     * 
     * @return
     *     The followCount
     */
    public String getFollowCount() {
        return followCount;
    }

    /**
     * 
     * @param followCount
     *     The follow_count
     */
    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

	/**
	 * Prints all seven fields, quoting every value except isFollow; a null field prints inside the
	 * quotes, for example topicImg='null'.
	 */
	@Override
	public String toString() {
		return "Datum{isFollow=" + isFollow + ", topicId='" + topicId + "', topicImg='" + topicImg + "', topicTitle='"
				+ topicTitle + "', topicDesc='" + topicDesc + "', lookCount='" + lookCount + "', followCount='"
				+ followCount + "'}";
	}
    

}
