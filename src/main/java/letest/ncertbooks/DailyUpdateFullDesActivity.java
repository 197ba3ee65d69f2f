package letest.ncertbooks;

import androidx.appcompat.app.AppCompatActivity;

import letest.ncertbooks.utils.pref.AppPreferences;

public class DailyUpdateFullDesActivity extends AppCompatActivity {

    /**
     * The full URL of a daily update's image: the images folder beside the content API.
     */
    public static String buildImageUrl(String image) {
        return AppPreferences.getBaseUrl(AppInitApplication.getInstance()).replace("api/v7/", "") + "uploads/images/" + image;
    }
}
