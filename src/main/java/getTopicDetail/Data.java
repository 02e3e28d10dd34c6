/*
 * Holds one topic's details as Gson maps them from JSON. Each field is tied to a snake_case key by
 * SerializedName and marked Expose, so a Gson that requires Expose still reads and writes it.
 * Every value is kept as a String, the counts and the follow flag included. Getters and setters
 * only read or assign. toString lists every field for logging.
 */
package getTopicDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the default one lets Gson create the object and then fill its
 * fields by reflection.
 */
public class Data {
//专题ID
    @Expose
    @SerializedName("topic_id")
    private String topicId;
    //专题图片
    @Expose
    @SerializedName("topic_img")
    private String topicImg;
    //专题标题
    @Expose
    @SerializedName("topic_title")
    private String topicTitle;
    //专题描述
    @Expose
    @SerializedName("topic_desc")
    private String topicDesc;
    //浏览量

    @Expose
    @SerializedName("look_count")
    private String lookCount;
    //收藏量
    @Expose
    @SerializedName("follow_count")
    private String followCount;
    //当前用户收藏
    @Expose
    @SerializedName("is_follow")
    private String isFollow;
    //专题内容
    @Expose
    @SerializedName("content_html")
    private String contentHtml;
    //分享地址
    @Expose
    @SerializedName("share_url")
    private String shareUrl;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    /**
     * The view count arrives as text, so a caller has to parse it before doing arithmetic.
     */
    public String getLookCount() {
        return lookCount;
    }

    public void setLookCount(String lookCount) {
        this.lookCount = lookCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getIsFollow() {
        return isFollow;
    }

    /**
     * The follow flag is a string, so callers compare its text rather than test a boolean.
     */
    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * This returns the topic's HTML content exactly as it was received.
     */
    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as null inside them.
        // contentHtml is printed whole, so the output can be long.
        return "Data{" +
                "topicId='" + topicId + '\'' +
                ", topicImg='" + topicImg + '\'' +
                ", topicTitle='" + topicTitle + '\'' +
                ", topicDesc='" + topicDesc + '\'' +
                ", lookCount='" + lookCount + '\'' +
                ", followCount='" + followCount + '\'' +
                ", isFollow='" + isFollow + '\'' +
                ", contentHtml='" + contentHtml + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                '}';
    }
}
