/*
 * Lists seven school classes, from 12th down to 6th, in a three-column grid, in either textbook or
 * PDF mode. newInstance stores the mode under "type". onCreateView reads the mode, and setupViews
 * builds the entries from parallel arrays before handing them to ClassListAdapter. The mode
 * decides which id array supplies each entry's id and, in PDF mode, also changes the heading text.
 * onAttach requires the host to implement OnTextbookClassListener.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;

import letest.ncertbooks.adapter.ClassListAdapter;
import letest.ncertbooks.model.PdfEntry;

/**
 * A simple {@link  Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TextbookClassFragment.OnTextbookClassListener} interface
 */
public class TextbookClassFragment extends Fragment
{
    private OnTextbookClassListener listener;

    Activity activity;
    private View rootView;
    private RecyclerView.Adapter adapter;

    ArrayList<PdfEntry> classItems = new ArrayList<>();

    /**
     * Index i of both colour arrays pairs a light and a dark shade for the class at index i of
     * items.
     */
    String[] colorLightArray = new String[]{"#fee4cb", "#b4f0ce", "#ffd1e1", "#cfe7fd", "#dad1fe", "#fed6ca", "#c4eff5",};
    String[] colorDarkArray = new String[]{"#f98251", "#20d066", "#fb82b4", "#3da2ff", "#846bfb", "#f46d44", "#4bcdda",};

    /**
     * items, items2, itemid, itemid2 and both colour arrays are read together by index, and each
     * holds seven entries to match the fixed loop bound in loadClassItems.
     */
    private String[] items =
            {
                    "Class 12th",
                    "Class 11th",
                    "Class 10th",
                    "Class 9th",
                    "Class 8th",
                    "Class 7th",
                    "Class 6th"
            };

    private String[] items2 =
            {
                    "XII",
                    "XI",
                    "X",
                    "IX",
                    "VIII",
                    "VII",
                    "VI"
            };

    /**
     * Ids used for each class in textbook mode; itemid2 holds the PDF-mode ids in the same order.
     */
    private int[] itemid =
            {
                    1013,
                    1104,
                    1150,
                    1258,
                    1275,
                    1322,
                    1494
            };

    private int[] itemid2 =
            {
                    25603,
                    25604,
                    25605,
                    25606,
                    25607,
                    25608,
                    25609
            };


    boolean isPdfMode = false;

    public TextbookClassFragment()
    {
        // Required empty public constructor
    }


    public static TextbookClassFragment newInstance(boolean isPdf)
    {
        Bundle args = new Bundle();
        args.putBoolean("type", isPdf);
        TextbookClassFragment fragment = new TextbookClassFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        rootView = inflater.inflate(R.layout.fragment_category_textbooks, container, false);

        // Without an activity the view is returned with no grid set up.
        if (getActivity() != null)
        {
            activity = getActivity();
            // Expects arguments to have been set, as newInstance does; the default false selects
            // textbook mode.
            isPdfMode = getArguments().getBoolean("type", false);
            setupViews(rootView);

        }
        return rootView;

    }


    /**
     * Each entry reuses PdfEntry fields: title holds the roman numeral, description the class
     * name, size the id, url the light colour and localPath the dark colour. ClassListAdapter
     * reads them back in that layout. The list is cleared first, so calling this again does
     * not list any class twice.
     */
    private void loadClassItems()
    {
        classItems.clear();
        // For i = 2 the entry gets title "X", description "Class 10th", size 1150 in textbook mode
        // or 25605 in PDF mode, url "#ffd1e1" and localPath "#fb82b4".
        for (int i = 0; i < 7; i++)
        {
            PdfEntry item = new PdfEntry();
            item.setTitle(items2[i]);
            item.setDescription(items[i]);
            if (!isPdfMode)
            {
                item.setSize(itemid[i]);
            } else
            {
                item.setSize(itemid2[i]);
            }

            item.setUrl(colorLightArray[i]);
            item.setLocalPath(colorDarkArray[i]);
            classItems.add(item);
        }

    }


    private void setupViews(View rootView)
    {

        loadClassItems();

        if (isPdfMode)
        {
            TextView textView = (TextView) rootView.findViewById(R.id.tv_title);
            if (textView != null)
            {
                // Only PDF mode changes the heading; otherwise the layout's own text stays.
                textView.setText("Class 6th to 12th PDF");
            }
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        //for 3 column
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ClassListAdapter(activity, classItems, isPdfMode);
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof OnTextbookClassListener)
        {
            listener = (OnTextbookClassListener) context;
        } else
        {
            // The interface declares no methods, so this check only requires the host to declare
            // that it implements it; any other host makes attaching throw.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }


    public interface OnTextbookClassListener
    {
    }
}
