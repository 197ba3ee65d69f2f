/*
 * Shows a three-column grid of class tiles and opens the subject screen for the tapped class.
 * Class names and their category ids sit in two parallel arrays with a default list of seven.
 * readIntentExtras reads the hosting activity's intent extras, records a statistics entry, and for
 * some category ids replaces both arrays before setupRecycler turns them into Category models for
 * the adapter. A tap sends the chosen model's title and category id to MCQSubjectActivity. The
 * host must implement McqFragmentListener, or attaching throws.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.config.statistics.BaseStatsFragment;
import com.config.statistics.model.StatisticsEntry;

import java.util.ArrayList;

import letest.ncertbooks.MCQSubjectActivity;
import letest.ncertbooks.adapter.ClassCircleAdapter;
import letest.ncertbooks.model2.Category;
import letest.ncertbooks.utils.SupportUtil;

public class McqFragment extends BaseStatsFragment implements ClassCircleAdapter.OnItemClickListener2 {


    ClassCircleAdapter adapter;
    /**
     * Index i of classNames pairs with index i of classIds, so any replacement must keep both
     * arrays the same length and order.
     */
    private String classNames[] = {"Class XII", "Class XI", "Class X", "Class IX", "Class VIII", "Class VII", "Class VI"};
    private int classIds[] = {1013, 1104, 1150, 1258, 1275, 1322, 1494};

    private Activity activity;
    private ArrayList<Category> classModels;
    private McqFragmentListener listener;

    public McqFragment() {

    }

    public static McqFragment newInstance() {
        return new McqFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mcq, container, false);
        this.activity = getActivity();
        // Must run before setupRecycler, which builds the models from whichever arrays are current
        // at that point.
        readIntentExtras();
        setupRecycler(view);
        return view;
    }

    private void readIntentExtras() {
        if (activity != null) {
            // The extras come from the host activity's intent, not from fragment arguments.
            Bundle data = activity.getIntent().getExtras();
            if (data != null) {
                final int catId = data.getInt("cat_id", 0);
                final String title = data.getString("title");
                StatisticsEntry mEntry = new StatisticsEntry(catId, title);
                addStatistics(mEntry);
                // Some categories replace the default list of classes
                if (catId == 9999) {
                    classNames = new String[]{"Class XII", "Class XI"};
                    classIds = new int[]{1013, 1104};
                }
                if (catId == 966555999) {
                    classNames = new String[]{"Class XII", "Class X"};
                    classIds = new int[]{1013, 1150};
                }
                if (catId == 967555999) {
                    classNames = new String[]{"Class X"};
                    classIds = new int[]{1150};
                }
                // Example: cat_id 968555999 leaves a single tile, Class XII with id 1013, while an
                // id that matches none of these checks keeps all seven defaults.
                if (catId == 968555999) {
                    classNames = new String[]{"Class XII"};
                    classIds = new int[]{1013};
                }
                // This case keeps the same seven names but maps them to a different run of
                // category ids.
                if (catId == 15798) {
                    classNames = new String[]{"Class XII", "Class XI", "Class X", "Class IX", "Class VIII", "Class VII", "Class VI"};
                    classIds = new int[]{15799, 15800, 15801, 15802, 15803, 15804, 15805};
                }
            }
        }
    }


    private void setupRecycler(View view) {
        if (activity != null) {
            RecyclerView cardrecyclerView = view.findViewById(R.id.card_recycler_view);
            cardrecyclerView.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            // Items of view type 1 take one of the three columns and type 2 spans the whole row;
            // before the adapter exists, every position gets one column.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter != null) {
                        switch (adapter.getItemViewType(position)) {
                            case 1:
                                return 1;
                            case 2:
                                return 3;
                            default:
                                return -1;
                        }
                    } else {
                        return 1;
                    }
                }
            });
            classModels = SupportUtil.getClassModels(classNames, classIds);
            cardrecyclerView.setLayoutManager(layoutManager);
            // The last constructor flag is false only when the app's package name equals
            // letest.ncertbooks, ignoring case; every other package passes true.
            if (activity.getPackageName().equalsIgnoreCase("letest.ncertbooks")) {
                adapter = new ClassCircleAdapter(classModels, activity, McqFragment.this, 2,false);
            } else {
                adapter = new ClassCircleAdapter(classModels, activity, McqFragment.this, 2, true);
            }
            cardrecyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener interface fails at once with a RuntimeException
        // instead of failing later.
        if (context instanceof McqFragmentListener) {
            listener = (McqFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host after it detaches.
        listener = null;
    }


    @Override
    public void onItemClick(int pos) {
        // pos is used directly as an index into classModels, the list the adapter was built from,
        // so both must stay in the same order.
        Intent i = new Intent(activity, MCQSubjectActivity.class);
        i.putExtra("title", classModels.get(pos).getTitle());
        i.putExtra("cat_id", classModels.get(pos).getCategoryId());
        activity.startActivity(i);
    }


    public interface McqFragmentListener {

    }


}
