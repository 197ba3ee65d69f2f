/*
 * Builds a three-column grid of the child categories of one parent id, fetched through
 * NetworkUtil. It shows the no-data view when the fetch fails or returns nothing. The long-click
 * callback on a card opens the updates screen with that category's id and title.
 */
package letest.ncertbooks.news.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import cbse.mcq.test.R;
import letest.ncertbooks.adapter.VideoCardAdapter;
import letest.ncertbooks.callbacks.UiCallbacks;
import letest.ncertbooks.model2.Category;
import letest.ncertbooks.utils.AppConstant;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;

/**
 * The "Categories" tab: the sub-categories of the daily updates' category; a tap opens the
 * updates of that category.
 */
public class CategoriesFragment extends Fragment implements UiCallbacks.ItemLongClickListener<Category> {

    private RecyclerView recyclerView;
    private View noDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_cat_list, container, false);
        noDataView = view.findViewById(R.id.ll_no_data);
        recyclerView = view.findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The parent id is SupportUtil.getDailyUpdateIds passed through SupportUtil.parseInt. Both
        // callbacks write to recyclerView and noDataView, which are assigned above, so those
        // assignments must stay ahead of this request.
        new NetworkUtil(getActivity()).getSubCategoriesTree(AppConstant.HOST_MAIN, SupportUtil.parseInt(SupportUtil.getDailyUpdateIds()), false, new UiCallbacks.DataLoadCallback() {
            @Override
            public void onSuccess(ArrayList<Category> list, Category parentCategory) {
                if (list != null && list.size() > 0) {
                    // The adapter is created only once a non-empty list arrives. Until then, and
                    // after a failure, the grid has no adapter at all.
                    recyclerView.setAdapter(new VideoCardAdapter(getActivity(), 2, list, CategoriesFragment.this));
                    noDataView.setVisibility(View.GONE);
                } else {
                    SupportUtil.showNoData(noDataView);
                }
            }

            @Override
            public void onFailure(Exception e) {
                SupportUtil.showNoData(noDataView);
            }

            // Left empty, so the fragment ignores whether the data came from the server.
            @Override
            public void onDataRefreshFromServer(boolean fromServer) {
            }
        });
        return view;
    }

    @Override
    public void onItemLongClick(View view, Category item) {
        SupportUtil.openUpdatesActivity(getActivity(), String.valueOf(item.getCategoryId()), item.getTitle(), 0);
    }
}
