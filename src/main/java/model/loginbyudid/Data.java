/*
 * Inner "data" object of a device login reply, holding only the session_id string.
 */
package model.loginbyudid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
