/*
 * Board-result menu screen: it inflates a layout with tiles for the 10 and 12 results and wires
 * their taps to activity launches. If the app's package is on a fixed list, the all-boards section
 * is shown in place of the single-board section. Image tiles open AllBoardsActivity with an
 * intentParentId extra, and text tiles open ContentActivity with a board category id. Each tap
 * first checks the network and stops with a toast when offline. The host activity must implement
 * OnBoardResultListener, or attaching the fragment fails.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cbse.mcq.test.R;

import java.util.ArrayList;
import java.util.List;

import letest.ncertbooks.result.AllBoardsActivity;
import letest.ncertbooks.result.ContentActivity;
import letest.ncertbooks.result.utils.NetworkUtils;
import letest.ncertbooks.utils.HomeListData;

public class BoardResultFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private OnBoardResultListener listener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_board_result, container, false);
        // Captured before setupViews, which reads its package name to choose which section to
        // show.
        activity = getActivity();
        setupViews(view);
        // Inflate the layout for this fragment
        return view;
    }

    /**
     * Package names for which the all-boards section is shown; a new list is built on each call.
     */
    private List<String> getAllowedPackages(){
        List<String> ids = new ArrayList<>();
        ids.add("letest.ncertbooks");
        ids.add("eight.class.cbse");
        ids.add("cbse.seventh.class");
        ids.add("cbse.six.class");
        ids.add("nine.class.cbse");
        ids.add("ten.class.cbse");
        ids.add("eleven.twelve.class.cbse");
        ids.add("cbse.eleven.latest");
        return ids;
    }

    private void setupViews(View view){
        // For any other package, the layout's default visibility of both sections is kept.
        if (activity != null && getAllowedPackages().contains(activity.getPackageName())){
            view.findViewById(R.id.ll_all_boards).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_board).setVisibility(View.GONE);
        }

        view.findViewById(R.id.ll_iv_10_board_result).setBackgroundResource(R.drawable.board10result);
        view.findViewById(R.id.ll_iv_12_board_result).setBackgroundResource(R.drawable.board12result);


        view.findViewById(R.id.ll_iv_10_board_result).setOnClickListener(this);
        view.findViewById(R.id.ll_iv_12_board_result).setOnClickListener(this);

        view.findViewById(R.id.ll_tv_10_board_result).setOnClickListener(this);
        view.findViewById(R.id.ll_tv_12_board_result).setOnClickListener(this);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host doesn't implement
        // OnBoardResultListener, so the fragment can only be attached to such an activity.
        if (!(context instanceof OnBoardResultListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        listener = (OnBoardResultListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment holds no reference to the host after detaching.
        listener=null;
    }

    private Activity activity;
    @Override
    public void onClick(View v) {
        if (activity != null) {
            // Every tile, including the text tiles, is blocked while offline.
            if(!NetworkUtils.isNetworkAvailable(activity)) {
                NetworkUtils.showToastInternet(activity);
                return;
            }

            final int id = v.getId();
            // The 10 image tile sends intentParentId 5 and the 12 image tile sends 4; view ids not
            // matched here are ignored.
            if(id == R.id.ll_iv_10_board_result) {

                Intent intent = new Intent(activity, AllBoardsActivity.class);
                intent.putExtra("intentParentId", 5);
                activity.startActivity(intent);
            }
            else if(id==R.id.ll_iv_12_board_result) {

                Intent intent = new Intent(activity, AllBoardsActivity.class);
                intent.putExtra("intentParentId", 4);
                activity.startActivity(intent);
            }
            else if(id==R.id.ll_tv_10_board_result) {
                openContent(HomeListData.BOARD_10_CAT_ID);
            }
            else if(id == R.id.ll_tv_12_board_result){
                openContent(HomeListData.BOARD_12_CAT_ID);
            }

        }

    }

    /**
     * Passes the category id under board_category_id, and does nothing if no activity was
     * captured.
     */
    private void openContent(int categoryId){
        if (activity != null) {
            Intent intent = new Intent(activity, ContentActivity.class);
            intent.putExtra("board_category_id", categoryId);
            activity.startActivity(intent);
        }
    }

    /**
     * Declares no methods; onAttach only checks that the host implements it.
     */
    public interface OnBoardResultListener {
    }
}
