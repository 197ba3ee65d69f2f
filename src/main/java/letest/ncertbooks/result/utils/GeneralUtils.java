/*
 * Static helpers for the UI layer: they show centered toasts, wrap HTML fragments into a styled
 * page for a WebView, reformat date strings, resolve content URIs to file paths, step the WebView
 * font size, and send links either to SocialUtil or to BrowserActivity. The font-size helper reads
 * and writes the "webViewFontSize" key through SharedPrefUtil, so a size chosen once is the
 * starting point for every later call. Apart from the constant TAG, the class holds no state, and
 * each method takes what it needs from its arguments, the application instance or preferences.
 */
package letest.ncertbooks.result.utils;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.BrowserActivity;
import letest.ncertbooks.result.ContentActivity;
import letest.ncertbooks.utils.Logger;
import letest.ncertbooks.utils.pref.AppPreferences;

public class GeneralUtils {

    private static final String TAG = "GeneralUtils";


    /**
     * Returns null, not an empty array, for null or empty input. Otherwise String.split drops
     * trailing empty pieces, so "a,b," gives two items while ",a" gives an empty first item.
     */
    public static String[] getArrayFromCommaSeperatedString(String commaSeparatedString) {

        if (commaSeparatedString != null && !commaSeparatedString.equalsIgnoreCase("")) {
            // return a new Array
            return commaSeparatedString.split(",");
        }

        return null;
    }

    /**
     * Builds the toast from the application instance rather than an activity, so callers need no
     * Context; it is shown briefly and centered on screen.
     */
    public static void showToast(String message) {
        Toast toast = Toast.makeText(AppInitApplication.getInstance(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The view argument is not used; the message is shown through showToast instead.
     */
    public static void showSnakeBar(View view, String message) {

        showToast(message);

    }


    /**
     * Wraps the fragment in a full HTML document. Its CSS loads a font from the app assets, sets
     * medium justified text, lets images shrink to the page width and pads table cells. The data
     * is inserted as is, without escaping.
     */
    public static String htmlData(Context context, String data) {

        boolean isDayMode = AppPreferences.isDayMode(context);

        String isBGColor, isTextColor;

        // Colors follow AppPreferences.isDayMode: true selects a black background with white text,
        // false the reverse.
        if (isDayMode) {
            isBGColor = "#000000";
            isTextColor = "#FFFFFF";
        } else {
            isBGColor = "#FFFFFF";
            isTextColor = "#000000";
        }

        Logger.e(TAG, "IS_NIGHT_MODE_ENABLE: " + SharedPrefUtil.getBoolean("isNightModeEnable") + ", ==>bgColor : " + isBGColor);

        String my_name_is = "";

        my_name_is = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html>" +
                "<head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">" +
                "@font-face {\n" +
                "    font-family: MyFont;\n" +
                "    src: url(\"file:///android_asset/fonts/desc.TTF\")}" +
                "body{color:" + isTextColor + "; background-color:" + isBGColor + " ;font-family: MyFont;\n" +
                "    font-size: medium;\n" +
                "    text-align: justify;}" +
                "img{display: inline;height: auto;max-width: 100%;} td {padding: 6px 12px;}" +
                "</style>" + "<head><body>" + data + "</body></html>";

        return my_name_is;

    }


    /**
     * Turns a yyyy-MM-dd string into day, full English month name and year. Parsing starts at the
     * beginning of the string, so trailing text such as a time part is ignored. An unparseable
     * string yields an empty result, and only ParseException is caught.
     */
    public static String getFormatedDateFromDate(String iputDate) {
        String formattedDate = "";
        try {
            SimpleDateFormat obj = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = obj.parse(iputDate);
            obj = new SimpleDateFormat("dd MMMM, yyyy", Locale.ENGLISH);
            formattedDate = obj.format(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Gives the same output as getFormatedDateFromDate, but the input must also carry a time part
     * matching hh:mm:ss, which is then dropped from the result.
     */
    public static String getFormatedDateFromTimeStamp(String iputDate) {
        String formattedDate = "";
        try {
            SimpleDateFormat obj = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
            Date date = obj.parse(iputDate);
            obj = new SimpleDateFormat("dd MMMM, yyyy", Locale.ENGLISH);
            formattedDate = obj.format(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Parses the hour with the 24-hour field, unlike above, and prints the time as well, for example
     * "hh:mm a, MMMM dd, yyyy".
     */
    public static String getFormatedDateWithTimeFromTimeStamp(String iputDate) {
        String formattedDate = "";
        try {
            SimpleDateFormat obj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date = obj.parse(iputDate);
            obj = new SimpleDateFormat("hh:mm a, MMMM dd, yyyy", Locale.ENGLISH);
            formattedDate = obj.format(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Opens ContentActivity and passes the id under the extra key board_category_id.
     */
    public static void goToContentPage(Context context, int boardCategoryId) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("board_category_id", boardCategoryId);
        context.startActivity(intent);
    }


    /**
     * On KitKat and later, the document id is expected in the form type:id, so "image:42" yields
     * 42. That id is looked up in the external images table to read its DATA column, and an id
     * without a colon throws. The cursor is closed before returning, and an empty result leaves
     * the path as an empty string. Older versions use the CursorLoader variant.
     */
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        String filePath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String wholeID = DocumentsContract.getDocumentId(uri);

            // Split at colon, use second item in the array

            String id = wholeID.split(":")[1];

            String[] column = {MediaStore.Images.Media.DATA};

            // where id is equal to

            String sel = MediaStore.Images.Media._ID + "=?";

            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{id}, null);


            int columnIndex = cursor.getColumnIndex(column[0]);

            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
            return filePath;

        } else

            return getRealPathFromURI_API11to18(context, uri);
    }



    /**
     * Queries the content URI directly for its DATA column. loadInBackground runs synchronously on
     * the calling thread. Returns null when the query gives no cursor.
     */
    private static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(
                context,
                contentUri, proj, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();

        if (cursor != null) {
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        }
        return result;
    }


    /**
     * A stored size of 0 means none has been saved yet, so the WebView's current default becomes
     * the starting size. The new size is saved and applied only when it lies between 6 and 71. For
     * example, a stored 71 incremented to 72 is rejected and nothing changes, while a start of 16
     * incremented becomes 17 and is persisted.
     */
    public static void changeWebViewFontSize(boolean isIncrement, WebView webView) {

        int currentFontSize = SharedPrefUtil.getInt("webViewFontSize");
        if (currentFontSize == 0) {
            currentFontSize = webView.getSettings().getDefaultFontSize();
        }
        if (isIncrement) {
            currentFontSize = currentFontSize + 1;
            if (currentFontSize > 5 && currentFontSize < 72) {
                SharedPrefUtil.setInt("webViewFontSize", currentFontSize);
                webView.getSettings().setDefaultFontSize(currentFontSize);
            }
        } else {
            currentFontSize = currentFontSize - 1;
            if (currentFontSize > 5 && currentFontSize < 72) {
                SharedPrefUtil.setInt("webViewFontSize", currentFontSize);
                webView.getSettings().setDefaultFontSize(currentFontSize);
            }
        }


    }

    /**
     * Links ending in .pdf, in any letter case, go to SocialUtil.openLinkInBrowser. All other
     * links open in BrowserActivity, with the cleaned link passed as the url extra.
     */
    public static void openUrl(String url, Context context) {

        Logger.e(TAG, "url : " + url);
        try {
            // Decoding happens before trimming, so percent-encoded spaces and control characters
            // can also be stripped. A malformed escape leaves the link undecoded.
            String decodedUrl;
            try {
                decodedUrl = java.net.URLDecoder.decode(url, "UTF-8");
            } catch (IllegalArgumentException e) {
                decodedUrl = url;
            }
            // URLDecoder has already turned plus signs into spaces, so any that end up leading or
            // trailing are removed here.
            decodedUrl = decodedUrl.replaceFirst("^[\\x00-\\x200\\xA0]+", "")
                    .replaceFirst("[\\x00-\\x20\\xA0]+$", "");
            decodedUrl = decodedUrl.trim();

            Logger.e(TAG, "decodedUrl : " + decodedUrl);

            if (decodedUrl.toLowerCase().endsWith(".pdf")) {
                SocialUtil.openLinkInBrowser(context, decodedUrl);
            } else {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("url", decodedUrl);
                context.startActivity(intent);
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is guaranteed by the Java platform, so this branch is not expected to
            // run.
            e.printStackTrace();
        }

    }
}
