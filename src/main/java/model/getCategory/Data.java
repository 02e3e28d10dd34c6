/*
 * Serializable holder for three string values, sub_group_id, sub_group_name and url, with one
 * getter and setter per field and a toString that prints all three.
 */
package model.getCategory;

import java.io.Serializable;

public class Data implements Serializable{
    /**
     * Fields are package-private and unannotated, so code in this package can read them directly,
     * and any reflective mapper sees these exact names.
     */
    String sub_group_id;
    String sub_group_name;
    String url;

    @Override
    public String toString() {
        return "data{" +
                "sub_group_id='" + sub_group_id + '\'' +
                ", sub_group_name='" + sub_group_name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public String getSub_group_id() {
        return sub_group_id;
    }

    public void setSub_group_id(String sub_group_id) {
        this.sub_group_id = sub_group_id;
    }

    public String getSub_group_name() {
        return sub_group_name;
    }

    public void setSub_group_name(String sub_group_name) {
        this.sub_group_name = sub_group_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
