/*
 * Shows a dialog with a two-column grid of section names and passes the tapped section to a
 * callback from the caller. newInstance fills the fields; show then inflates the layout, wires the
 * grid and creates the dialog, keeping it so isShowing and dismiss can act on it. Each call to
 * show builds a new dialog and replaces the stored reference.
 */
package gk.lorrara.paid.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.adapter.SectionAdapter;

public class SectionDialog {
    private Activity activity;
    private String[] sectionsName;
    private int secPosition;
    private AdapterCallback<String> callback;
    private Dialog dialog;

    /**
     * If the activity is null, show does nothing. secPosition is passed to SectionAdapter
     * unchanged.
     */
    public static SectionDialog newInstance(Activity activity, String[] sectionsName,
                                            int secPosition, AdapterCallback<String> callback) {
        SectionDialog sectionDialog = new SectionDialog();
        sectionDialog.activity = activity;
        sectionDialog.sectionsName = sectionsName;
        sectionDialog.secPosition = secPosition;
        sectionDialog.callback = callback;
        return sectionDialog;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Shows no title and closes the dialog after a pick.
     */
    public void show() {
        show(null, true);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * With isDismiss false the dialog stays open after each pick, and the caller must close it
     * with dismiss.
     */
    public void show(final String title, final boolean isDismiss) {
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                    ResourceIds.StyleIds.dialog_theme);

            LayoutInflater inflater = LayoutInflater.from(activity);

            View dialogView = inflater.inflate(ResourceIds.LayoutIds.dialog_section, null);
            // viewHolder runs before create, but the click handler reads the dialog field only
            // when tapped, and by then it has been assigned.
            builder.setView(viewHolder(dialogView, title, isDismiss));
            dialog = builder.create();
            dialog.show();
        }
    }

    private View viewHolder(View view, final String title, final boolean isDismiss) {
        RecyclerView recyclerView = view.findViewById(ResourceIds.ViewIds.rv_section);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new SectionAdapter(activity, sectionsName, secPosition,
                new AdapterCallback<String>() {
                    @Override
                    public void onItemClick(String type, int position) {
                        // The caller's callback runs first; the dialog closes afterwards.
                        callback.onItemClick(type, position);
                        if (isDismiss) {
                            dialog.dismiss();
                        }
                    }
                }));
        // With no title, the layout's own title text stays. A layout without a title view is
        // accepted.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = view.findViewById(ResourceIds.ViewIds.tv_dialog_title);
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
        }
        return view;
    }
}
