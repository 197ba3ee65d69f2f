/*
 * Shows a three-column grid of categories for the langIds given in the fragment arguments and
 * routes a tapped category to one of several activities. Categories are fetched through
 * NetworkUtil on resume until a fetch returns at least one. That result is kept in categories and
 * dataLoaded, which outlive the view, so a recreated view redraws the list without a new request.
 * readArguments must run before setupRecycler, and setupRecycler before showCategories, because
 * showCategories needs recyclerView and noDataView to be set.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.ClassesActivity;
import letest.ncertbooks.MCQSubjectActivity;
import letest.ncertbooks.NewSubjectsActivity;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.adapter.ClassCircleAdapter;
import letest.ncertbooks.analytics.BaseFragment2;
import letest.ncertbooks.callbacks.UiCallbacks;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.Category;
import letest.ncertbooks.utils.Constants;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;

@SuppressWarnings({"unchecked", "ConstantConditions"})
public class ClassesListFragment extends BaseFragment2 implements
        ClassCircleAdapter.OnItemClickListener2 {

    private Activity activity;
    private RecyclerView recyclerView;
    private View rootView;
    private String tabSelected;
    private ClassCircleAdapter adapter;
    // Starts true. When false, a category that reaches the last branch of onItemClick opens
    // nothing and is only logged.
    boolean showSubjects = true;
    private String title;
    private String hostType;
    private int langIds;
    private NcertDatabase repository;
    private NetworkUtil networkUtil;
    private View noDataView;
    private ArrayList<Category> categories;
    private Category selectedCategory;
    // Becomes true only after a fetch returns at least one category. It lets onCreateView redraw
    // the cached list and keeps onResume from fetching again.
    private boolean dataLoaded = false;
    private boolean isMcqSubject;
    private boolean isMcqSubCat;
    // Per instance: each tab uses the value from its own arguments.
    private boolean isContentArticle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_classes_list, container, false);
        activity = getActivity();
        readArguments();
        setupRecycler();
        // categories belong to the fragment instance rather than the view, so a returning view is
        // rebuilt from them with no network call.
        if (dataLoaded)
            showCategories();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            fetchCategories();
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, which fetchCategories treats as nothing to
            // load.
            langIds = bundle.getInt("langids");
            title = bundle.getString("title");
            tabSelected = bundle.getString("tab_selected");
            hostType = bundle.getString("host_type");
            isMcqSubject = bundle.getBoolean("is_mcq_subject", false);
            // The defaults differ: a missing is_mcq_sub_cat counts as true, while the other flags
            // count as false.
            isMcqSubCat = bundle.getBoolean("is_mcq_sub_cat", true);
            isContentArticle = bundle.getBoolean("IS_CONTENT_ARTICLE", false);
        }

    }

    private void initHelpers() {
        // Both helpers are created lazily and kept for the fragment's lifetime, so repeated
        // fetches reuse the same store and NetworkUtil.
        if (repository == null) {
            repository = AppInitApplication.getAppInstance().getLocalStore();
        }
        if (networkUtil == null) {
            networkUtil = new NetworkUtil(activity);
        }
    }

    private void fetchCategories() {
        // With langIds 0, neither the list nor the no-data view is shown, and the grid just stays
        // empty.
        if (langIds == 0) return;
        initHelpers();
        networkUtil.getSubCategoriesTree(hostType, langIds, false, new UiCallbacks.DataLoadCallback() {
            @Override
            public void onSuccess(ArrayList<Category> categoryList, Category requestedCat) {
                categories = categoryList;
                selectedCategory = requestedCat;
                // An empty result still draws the no-data view but leaves dataLoaded false, so the
                // next onResume asks again.
                if (categories.size() > 0) {
                    dataLoaded = true;
                }
                showCategories();
            }

            @Override
            public void onFailure(Exception error) {
                // On failure, categories from an earlier success stay on screen; otherwise the
                // no-data view appears.
                showCategories();
            }

            @Override
            public void onDataRefreshFromServer(boolean isRefresh) {

            }
        });
    }

    private void setupRecycler() {
        noDataView = rootView.findViewById(R.id.ll_no_data);
        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Before any adapter exists, every position counts as one of the three cells.
                    if (adapter != null) {
                        int type = adapter.getItemViewType(position);
                        // type 1 takes one cell, type 2 spans the full row
                        if (type != 1) {
                            if (type != 2) {
                                return -1;
                            }
                            return 3;
                        }
                    }
                    return 1;
                }
            });
        recyclerView.setLayoutManager(manager);
    }

    private void showCategories() {
        if (categories != null && categories.size() > 0) {
            if (noDataView != null) noDataView.setVisibility(View.GONE);
            // A fresh adapter is built on every call, so each success or failure rebinds the grid
            // to the current categories list.
            adapter = new ClassCircleAdapter(categories, getActivity(), this, SupportUtil.getDataHolderType(activity), false);
            recyclerView.setAdapter(adapter);
        } else {
            SupportUtil.showNoData(noDataView);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The click is logged before any routing, so it is recorded even when no branch below
        // opens a screen.
        AppInitApplication.getAppInstance().getSubjectStore().logClassClicked(title, tabSelected,
                categories.get(position).getCategoryId() + "",
                categories.get(position).getTitle());

        // Checks run in order and the first match returns: langIds 11946, then 24776, then the MCQ
        // flag, then content 1, then showSubjects. For example, with langIds 11946 a category
        // opens NewSubjectsActivity even if isMcqSubject is true.
        if (langIds == 11946) {
            // direct to new subject activity
            Intent intent = new Intent(getActivity(), NewSubjectsActivity.class);
            intent.putExtra("title", categories.get(position).getTitle());
            intent.putExtra("classid", categories.get(position).getCategoryId());
            intent.putExtra("IS_CONTENT_ARTICLE", isContentArticle);
            // tag_download joins ClassesActivity.tagDownload and the title with "->". For example,
            // a tag "Books" and the title "Class 6" give "Books->Class 6".
            intent.putExtra("tag_download", ClassesActivity.tagDownload + "->" +
                    categories.get(position).getTitle());
            startActivity(intent);
            return;
        }
        // The tapped category's id becomes the langids of a new ClassesActivity, with host_type
        // fixed to translater_host and tabs hidden.
        if (langIds == 24776) {
            Intent intent = new Intent(activity, ClassesActivity.class);
            intent.putExtra("booktype", "TextBooks");
            intent.putExtra("langids", categories.get(position).getCategoryId());
            intent.putExtra("tabs_show", false);
            intent.putExtra("tag_download", categories.get(position).getTitle());
            intent.putExtra("title", categories.get(position).getTitle());
            intent.putExtra("classid", categories.get(position).getCategoryId());
            intent.putExtra("type", 15);
            intent.putExtra("host_type", "translater_host");
            startActivity(intent);
            return;
        }
        // isMcqSubCat is forwarded unchanged from this fragment's own arguments.
        if (isMcqSubject) {
            Intent intent = new Intent(activity, MCQSubjectActivity.class);
            intent.putExtra("title", categories.get(position).getTitle());
            intent.putExtra("cat_id", categories.get(position).getCategoryId());
            intent.putExtra("is_mcq_sub_cat", isMcqSubCat);
            activity.startActivity(intent);
            return;
        }

        // Categories whose getContent() is 1 skip the subject level and open the book list
        // directly.
        if (categories.get(position).getContent() == 1) {
            Intent intent = new Intent(getActivity(), BooksActivity.class);
            intent.putExtra("subjectId", categories.get(position).getCategoryId());
            intent.putExtra("subjectName", categories.get(position).getTitle());
            intent.putExtra("miscellaneous", false);
            intent.putExtra("isShowRecentDownloaded", false);
            intent.putExtra("IS_CONTENT_ARTICLE", isContentArticle);
            intent.putExtra("tag_download", ClassesActivity.tagDownload + "->" +
                    categories.get(position).getTitle());
            startActivity(intent);
            return;
        }

        if (showSubjects) {
            Intent intent = new Intent(getActivity(), SubjectsActivity.class);
            intent.putExtra("classid", categories.get(position).getCategoryId());
            // isSubjectAgainOpen is put only when the id is in Constants.getSubjects(); otherwise
            // the extra is absent rather than false.
            if (Constants.getSubjects().contains(categories.get(position).getCategoryId())) {
                intent.putExtra("isSubjectAgainOpen", true);
            }
            intent.putExtra("IS_CONTENT_ARTICLE", isContentArticle);
            intent.putExtra("title", categories.get(position).getTitle());
            intent.putExtra("tag_download", ClassesActivity.tagDownload + "->" +
                    categories.get(position).getTitle());

            startActivity(intent);
            return;
        }
    }
}
