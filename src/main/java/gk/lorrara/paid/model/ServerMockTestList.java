package gk.lorrara.paid.model;

import com.midanix.BaseModel;

/**
 * A mock test the user attempted, as the server lists it.
 */
public class ServerMockTestList extends BaseModel {
    private int id;

    public int getId() {
        return id;
    }
}
