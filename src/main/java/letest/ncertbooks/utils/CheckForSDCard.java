/*
 * Reports whether external storage is mounted with read and write access.
 */
package letest.ncertbooks.utils;

import android.os.Environment;

public class CheckForSDCard {

    public boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
