/*
 * Shows notifications stored in the local database in a horizontal list, loading them in a
 * background task each time the view is created. loadItems starts before setupViews, and its
 * callback copies the rows into items, the list the adapter was built on, then refreshes the
 * adapter. The adapter null check covers a callback that runs before the views exist. The host
 * context must implement OnFragmentInteractionListener, or attaching throws.
 */
package letest.ncertbooks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import cbse.mcq.test.R;
import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.adapter.NotificationAdapter;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.ViewState;
import letest.ncertbooks.utils.WrapContentLinearLayoutManager;

public class NotificationFragment extends Fragment implements View.OnClickListener {
    private OnFragmentInteractionListener listener;
    private RecyclerView.Adapter adapter;
    /**
     * Handed to the adapter in setupViews and only refilled, never reassigned, so the adapter
     * keeps seeing the current rows.
     */
    private ArrayList<ViewState> items = new ArrayList<>();
    private TextView emptyText;

    public NotificationFragment() {
        // Required empty public constructor
    }

    public static NotificationFragment newInstance() {
        NotificationFragment fragment = new NotificationFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        loadItems();
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        emptyText = view.findViewById(R.id.tv_no_data);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Items are laid out horizontally and not reversed.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL, false));
        adapter = new NotificationAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnFragmentInteractionListener){
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void loadItems() {
        // A fresh list is made per call, so two overlapping loads never fill the same list.
        final ArrayList<ViewState> loaded = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        final NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
                        // The read runs inside one database transaction on the task's thread.
                        database.runInTransaction(new Callable<Void>() {
                            @Override
                            public Void call() {
                                // This writes into a separate list, which the callback copies
                                // into the list the adapter shows.
                                database.loadNotifications(loaded);
                                return null;
                            }
                        });
                        return null;
                    }
                },
                new TaskRunner.Callback<Void>() {
                    @Override
                    public void onComplete(Void result) {
                        // Clearing first means a reload replaces the rows rather than appending: 3
                        // stored notifications give 3 rows however often the view is recreated.
                        items.clear();
                        items.addAll(loaded);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            // The empty text is shown only when nothing loaded and only if the
                            // adapter already exists.
                            if (items.size() == 0) {
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
    }

    public interface OnFragmentInteractionListener {
    }
}
