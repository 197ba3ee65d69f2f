/*
 * Lists stored notifications as cards showing a label and a tag. Tapping the title opens a detail
 * screen, and tapping delete removes the entry after confirmation. bindViewHolder captures the row
 * position in both click listeners, so positions stay correct only because every deletion is
 * followed by notifyDataSetChanged, which rebinds rows with fresh indexes. Deletion goes through
 * the NcertDatabase obtained from the application instance, and the row is removed from the list
 * only if deleteNotification reports success.
 */
package letest.ncertbooks.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.DailyUpdateFullDesActivity;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.ViewState;

public class NotificationAdapter extends RecyclerView.Adapter {
    private ArrayList<ViewState> notifications;
    /**
     * The dialog built in confirmDelete needs a window, so this should be an Activity context.
     */
    private Context context;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because createItemViewHolder only creates NotificationViewHolder.
        this.bindViewHolder((NotificationViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        return this.createItemViewHolder(viewGroup, i);
    }

    public NotificationAdapter(final Context context, final ArrayList<ViewState> list) {
        this.notifications = list;
        this.context = context;
    }

    public NotificationViewHolder createItemViewHolder(final ViewGroup viewGroup, final int i) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_list, viewGroup, false);
        return new NotificationViewHolder(inflate);
    }

    public void bindViewHolder(final NotificationViewHolder notificationViewHolder, final int position) {
        notificationViewHolder.titleText.setText(this.notifications.get(position).getLabel());
        notificationViewHolder.updatedAtText.setText(this.notifications.get(position).getTag());
        // isVisible picks the card color: themeDownloadedList when true, the placeholder card
        // color otherwise.
        if (this.notifications.get(position).isVisible()) {
            notificationViewHolder.cardView.setCardBackgroundColor(this.context.getResources().getColor(R.color.themeDownloadedList));
        } else {
            notificationViewHolder.cardView.setCardBackgroundColor(this.context.getResources().getColor(R.color.themePlaceHolderBackgroundCardColor));
        }

        notificationViewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Checks the list again at click time, since the captured position may be out of
                // range if items changed without a rebind. A failed check shows a toast instead of
                // opening the screen.
                if (NotificationAdapter.this.notifications != null && NotificationAdapter.this.notifications.size() > position && NotificationAdapter.this.notifications.get(position) != null) {
                    final Intent intent = new Intent(NotificationAdapter.this.context, (Class<?>) DailyUpdateFullDesActivity.class);
                    // getHeight is sent as the "id" extra and getWidth as "cat_id"; the same
                    // getHeight value is the key passed to deleteNotification.
                    intent.putExtra("id", ((ViewState) NotificationAdapter.this.notifications.get(position)).getHeight());
                    intent.putExtra("cat_id", ((ViewState) NotificationAdapter.this.notifications.get(position)).getWidth());
                    NotificationAdapter.this.context.startActivity(intent);
                    return;
                }
                Toast.makeText(NotificationAdapter.this.context, "Error, please try others.", Toast.LENGTH_SHORT).show();
            }
        });

        notificationViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Deletion waits for the user's confirmation in a dialog.
                NotificationAdapter.this.confirmDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.notifications.size();
    }

    private void confirmDelete(final int position) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.context, R.style.DialogTheme);
        alertDialog.setTitle((CharSequence) "Are you Sure");
        alertDialog.setMessage((CharSequence) "Do you to want delete it ?");
        alertDialog.setPositiveButton((CharSequence) "OK", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int i) {
                final NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
                database.runInTransaction(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        // Callable requires a return value, so deleteAndRefresh returns null.
                        return deleteAndRefresh();
                    }

                    public Void deleteAndRefresh() {
                        // The list entry is removed only after the database reports that the
                        // delete succeeded, which keeps the list and the store in step.
                        if (database.deleteNotification(notifications.get(position).getHeight())) {
                            NotificationAdapter.this.notifications.remove(position);
                            // A full refresh, rather than an item removal, rebinds every visible
                            // row and so replaces the positions captured by their click listeners.
                            // Without it, rows below the removed one would point one slot too far.
                            NotificationAdapter.this.notifyDataSetChanged();
                        }
                        return null;
                    }
                });
                // The dialog closes after the transaction call has returned.
                dialogInterface.dismiss();
            }
        });
        alertDialog.setNegativeButton((CharSequence) "Cancel", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView updatedAtText;
        private RelativeLayout deleteLayout;
        private LinearLayout titleLayout;
        private CardView cardView;

        public NotificationViewHolder(final View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.tv_notification_tittle);
            this.updatedAtText = itemView.findViewById(R.id.notification_update_at);
            this.deleteLayout = itemView.findViewById(R.id.rl_delete);
            this.titleLayout = itemView.findViewById(R.id.ll_title);
            this.cardView = itemView.findViewById(R.id.cardview1);
        }
    }
}
