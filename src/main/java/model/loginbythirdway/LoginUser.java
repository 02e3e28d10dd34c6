/*
 * Gson model of the signed-in user, mapping snake_case JSON keys such as nick_name and session_id
 * onto fields. It is Serializable, so it can ride as an Intent extra, and SPTools stores it as
 * JSON. Nick name, gender and avatar have setters; phone and session id can only come from
 * parsing.
 */
package model.loginbythirdway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginUser implements Serializable {

    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("nick_name")
    @Expose
    private String nickName;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("session_id")
    @Expose
    private String sessionId;

    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSessionId() {
        return sessionId;
    }
}
