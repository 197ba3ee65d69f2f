package gk.lorrara.paid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The marks row: correct marks, correct count, wrong marks, wrong count, score, unattempted count.
 */
public class BaseResultBean implements Serializable {
    private ArrayList<String> stringList;

    public ArrayList<String> getStringList() {
        return stringList;
    }

    public void setStringList(List<String> stringList) {
        // Copies into an ArrayList, which is serializable; later changes to the caller's list
        // don't show here, and null throws.
        this.stringList = new ArrayList<>(stringList);
    }
}
