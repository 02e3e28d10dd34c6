/*
 * Serializable holder for one group: id, name and its list of Data items, all printed by toString.
 * Only data has a getter; id and name are written through setters and read back only by toString.
 */
package model.getCategory;

import java.io.Serializable;
import java.util.ArrayList;

public class SortGroup implements Serializable {
    String group_id;
    String group_name;
    ArrayList<Data> data;

    @Override
    public String toString() {
        return "SortGroup{" +
                "group_id='" + group_id + '\'' +
                ", group_name='" + group_name + '\'' +
                ", data=" + data +
                '}';
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }
}
