/*
 * Displays a two-column grid of home categories plus a daily-updates row, and reports taps on that
 * row to the hosting activity. onAttach stores the host as an OnCategorySelectedListener.
 * onCreateView builds the grid from HomeListData, then hides the daily-updates row when the
 * arguments ask for it. onClick forwards the tap through the stored listener, which onDetach
 * clears.
 */
package letest.ncertbooks.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;

import letest.ncertbooks.adapter.PublisherAdapter;
import letest.ncertbooks.utils.HomeListData;

public class HomeCategoryFragment extends Fragment implements View.OnClickListener

{


    private OnCategorySelectedListener listener;
    private LinearLayout dailyUpdatesLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        setupViews(rootView);

        updateDailyUpdatesVisibility();
        return rootView;
    }


    private void updateDailyUpdatesVisibility()
    {
        assert getArguments() != null;
        // The default of true means a missing "daily_update" key also hides the row; the row stays
        // visible only when the flag is explicitly false.
        if (getArguments().getBoolean("daily_update", true))
        {
            dailyUpdatesLayout.setVisibility(View.GONE);

        }
    }


    private void setupViews(View rootView)
    {

        dailyUpdatesLayout = (LinearLayout) rootView.findViewById(R.id.ll_dailyupdates);
        dailyUpdatesLayout.setOnClickListener(this);

        ArrayList classItems = new ArrayList<>();

        // Without an activity the list stays empty and the grid shows nothing.
        if (getActivity() != null)
        {
            ArrayList<Integer> homeSubject = HomeListData.getHomeIdsArrayList();
            for (int i = 0; i < homeSubject.size(); i++)
            {
                if (HomeListData.getFullHomedata() != null)
                {
                    // Items follow the order of getHomeIdsArrayList, one entry per id, each
                    // fetched from the full home data.
                    classItems.add(HomeListData.getFullHomedata().get(homeSubject.get(i)));
                }
            }
        }

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.Adapter adapter = new PublisherAdapter(getActivity(), classItems);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof OnCategorySelectedListener)
        {
            listener = (OnCategorySelectedListener) context;
        } else
        {
            // Attaching to a host that does not implement OnCategorySelectedListener fails at
            // once, so onClick can call listener without a null check while the fragment is
            // attached.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_dailyupdates:
                // The uri is built from a fixed string, so every tap on this row sends the same
                // value.
                Uri uri = Uri.parse("Catergory");
                listener.onCategorySelected(uri);
                break;
        }

    }

    public interface OnCategorySelectedListener
    {
        void onCategorySelected(Uri uri);
    }
}
