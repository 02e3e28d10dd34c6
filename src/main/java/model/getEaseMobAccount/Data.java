/*
 * Holds an account name and password read from the JSON keys em_account and em_password, with a
 * getter and setter for each and a toString that prints both values verbatim.
 */
package model.getEaseMobAccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * SerializedName ties the snake_case JSON key to the camelCase field; Expose only matters when
     * the Gson instance is built to skip unexposed fields.
     */
    @SerializedName("em_account")
    @Expose
    private String emAccount;
    @SerializedName("em_password")
    @Expose
    private String emPassword;

    /**
     * 
     * @return
     *     The emAccount
     */
    public String getEmAccount() {
        return emAccount;
    }

    /**
     * 
     * @param emAccount
     *     The em_account
     */
    public void setEmAccount(String emAccount) {
        this.emAccount = emAccount;
    }

    /**
     * 
     * @return
     *     The emPassword
     */
    public String getEmPassword() {
        return emPassword;
    }

    /**
     * 
     * @param emPassword
     *     The em_password
     */
    public void setEmPassword(String emPassword) {
        this.emPassword = emPassword;
    }

    @Override
    public String toString() {
        return "Data{" +
                "emAccount='" + emAccount + '\'' +
                ", emPassword='" + emPassword + '\'' +
                '}';
    }
}
