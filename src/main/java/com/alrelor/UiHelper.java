/*
 * Starts the library's screens and offers small view helpers. Each open method builds an Intent
 * for one of three activities and adds the extras that screen reads: "playerName", "api_host", and
 * one of "data", "playlistId" or a parcelled YTVideoModel under "extra_property". It then hands
 * the Intent to start(), which works from an Activity or from any other Context. Every
 * single-video overload ends in the private openVideo, so that screen always receives a
 * YTVideoModel, never a bare id.
 */
package com.alrelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alrelor.activity.playlist.YTChannelPlaylistActivity;
import com.alrelor.activity.playlist.YTPlaySingleVideoActivity;
import com.alrelor.activity.playlist.YTPlaylistVideoActivity;
import com.alrelor.adapter.YTVideoModel;
import com.alrelor.util.YTConfig;
import com.alrelor.util.YTType;

import java.util.ArrayList;

/**
 * Opens the video library's screens and helps them with their views.
 */
public class UiHelper {

    /**
     * The player draws video only in a hardware-accelerated window.
     */
    public static void setupWindow(Window window) {
        // Flag and mask are the same constant, so only hardware acceleration is switched on and
        // the window's other flags stay as they are.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /**
     * A null view is skipped, so callers need no null check of their own.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * @return the number, or 0 when the text is none
     */
    public static int toInt(String number) {
        // Integer.parseInt throws NumberFormatException for null as well as for empty, non-numeric
        // or out-of-range text, so all of these give 0. For example "12" gives 12, while "12a" and
        // "3000000000" give 0.
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The curated videos and playlists of a category.
     *
     * @param apiHost the host key of the app's server
     * @param data    the list as YTOtherProperty JSON
     */
    public static void playVideo(Context context, String apiHost, String title, String data) {
        Intent intent = new Intent(context, YTPlaylistVideoActivity.class);
        intent.putExtra("playerName", title);
        intent.putExtra("data", data);
        intent.putExtra("api_host", apiHost);
        start(context, intent);
    }

    /**
     * The videos of a playlist (or of a channel's uploads).
     */
    public static void playPlaylist(Context context, String apiHost, String title, String playlistId) {
        Intent intent = new Intent(context, YTChannelPlaylistActivity.class);
        intent.putExtra("playerName", title);
        intent.putExtra("playlistId", playlistId);
        intent.putExtra("api_host", apiHost);
        start(context, intent);
    }

    public static void openPlaylist(Activity activity, String apiHost, String title, String playlistId) {
        playPlaylist(activity, apiHost, title, playlistId);
    }

    public static void openVideo(Context context, YTVideoModel video) {
        // No host key is given, so the screen gets a null "api_host" extra.
        openVideo(context, null, video);
    }

    public static void openVideo(Activity activity, String apiHost, String title, String videoId) {
        openVideo(activity, apiHost, new YTVideoModel(title, videoId, YTType.VIDEO));
    }

    /**
     * Plays the video YTConfig holds.
     */
    public static void openVideo(Activity activity) {
        // The id is read when this is called; if YTConfig holds no id, the model carries a null
        // id.
        openVideo(activity, null, new YTVideoModel(null, YTConfig.getVideoId(), YTType.VIDEO));
    }

    public static void openVideoList(Activity activity, String apiHost, String title, int startIndex, ArrayList<YTVideoModel> videos) {
        // Only the model at startIndex is passed on. An index outside 0..size-1 throws
        // IndexOutOfBoundsException before any screen starts.
        openVideo(activity, apiHost, videos.get(startIndex));
    }

    private static void openVideo(Context context, String apiHost, YTVideoModel video) {
        Intent intent = new Intent(context, YTPlaySingleVideoActivity.class);
        // The model travels as a Parcelable, so only its id, title, image and type reach the
        // screen; its error, list and paging fields are not written to the parcel.
        intent.putExtra("extra_property", video);
        intent.putExtra("api_host", apiHost);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws. An Activity opens the new screen in its
        // own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
