package gk.lorrara.paid.model;

import android.content.Context;

import com.helper.util.BaseUtil;
import com.midanix.BaseModel;

/**
 * A mock test the user attempted, as the server lists it; model id 1 makes it an ad row.
 */
public class ServerMockTestList extends BaseModel {
    private int id;
    private int packageId;
    private String packageTitle;
    private String title;
    /**
     * The server's raw text; read it through getUpdatedAt, which passes it to
     * BaseUtil.getTimeSpanString.
     */
    private String updatedAt;

    public int getId() {
        return id;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return when it was attempted, e.g. "5 minutes ago"
     */
    public String getUpdatedAt(Context context) {
        return BaseUtil.getTimeSpanString(updatedAt);
    }
}
