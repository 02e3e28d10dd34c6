/*
 * Outer reply whose "data" key holds Data; SPTools reads getData().getSessionId() from it.
 */
package model.loginbyudid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginByUDID {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
