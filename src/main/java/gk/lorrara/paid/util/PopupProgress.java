/*
 * Builds and shows a progress AlertDialog whose layout holds one message TextView. A caller gets
 * an instance from a factory, may chain setCancelable, then calls show. Because show keeps a
 * reference to that TextView, updateMessage can change the visible text afterwards.
 */
package gk.lorrara.paid.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import lorrara.paid.ResourceIds;

public class PopupProgress {
    private Context context;
    private String message;
    private boolean cancelable;
    private TextView tvMessage;

    /**
     * Both factories default to cancelable. Without a message, show falls back to the LOADING
     * string resource.
     */
    public static PopupProgress newInstance(Context context) {
        PopupProgress popupProgress = new PopupProgress();
        popupProgress.context = context;
        popupProgress.cancelable = true;
        return popupProgress;
    }

    public static PopupProgress newInstance(Context context, String msg) {
        PopupProgress popupProgress = new PopupProgress();
        popupProgress.context = context;
        popupProgress.message = msg;
        popupProgress.cancelable = true;
        return popupProgress;
    }

    public PopupProgress setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Cancelable and message are read only here, so calling setCancelable after show does not
     * affect the dialog already on screen.
     */
    public AlertDialog show() throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ResourceIds.StyleIds.PROGRESS_THEME);
        View layout = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.PROGRESS_DIALOG, null);
        builder.setView(layout);
        builder.setCancelable(cancelable);
        tvMessage = (TextView) layout.findViewById(ResourceIds.ViewIds.TV_MESSAGE);
        if (message == null) {
            tvMessage.setText(context.getString(ResourceIds.StringIds.LOADING));
        } else {
            tvMessage.setText(message);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Before show the TextView is still null, so the text is only stored and is applied when show
     * runs.
     */
    public void updateMessage(String message) {
        this.message = message;
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }
}
