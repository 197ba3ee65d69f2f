/*
 * Shows a three-column grid of the subcategories in the "Books & Solutions" group of the home list
 * JSON, and opens a screen chosen by the tapped item's id. The JSON is parsed with Gson inside a
 * TaskRunner task. The result is copied into solutions, the list the CategoryAdapter was built on,
 * and the adapter is notified. A tap goes through onItemClick and openSolution to launchSolution,
 * which picks the target activity.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cbse.mcq.test.R;
import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.ClassesActivity;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.activity.SectionClassActivity;
import letest.ncertbooks.adapter.CategoryAdapter;
import letest.ncertbooks.callbacks.UiCallbacks;
import letest.ncertbooks.model2.CategoryGroup;
import letest.ncertbooks.model2.SubCategory;
import letest.ncertbooks.utils.Constants;
import letest.ncertbooks.utils.SupportUtil;

public class SolutionsFragment extends Fragment implements UiCallbacks.ItemClickListener<SubCategory> {

    private RecyclerView recyclerView;
    /**
     * This is the list the adapter is bound to; loadSolutions replaces its contents, never the
     * reference.
     */
    private ArrayList<SubCategory> solutions = new ArrayList<>();
    private CategoryAdapter adapter;
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.frag_layout_solution, container, false);
        if (activity != null) recyclerView = view.findViewById(R.id.recycler_view);
        setupRecycler();
        return view;
    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new CategoryAdapter(solutions, this);
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter exists, so the callback can always notify it.
        loadSolutions();
    }

    private void loadSolutions() {
        TaskRunner.getInstance().executeAsync(new Callable<ArrayList<SubCategory>>() {
            @Override
            public ArrayList<SubCategory> call() throws Exception {
                String json = AppInitApplication.getInstance().getHomeListJson();
                Gson gson = new Gson();
                // The TypeToken keeps the generic List<CategoryGroup> type, so Gson builds
                // CategoryGroup objects rather than maps. Null or empty JSON makes fromJson return
                // null, which the check below handles.
                List<CategoryGroup> list = gson.fromJson(json,
                        new TypeToken<List<CategoryGroup>>(){}.getType());
                ArrayList<SubCategory> pendingResult = null;
                if (list != null){
                    for (CategoryGroup group : list) {
                        // Only the first group whose title matches "Books & Solutions", ignoring
                        // case, is used; the break skips any later match.
                        if (group.getTitle().equalsIgnoreCase("Books & Solutions")) {
                            pendingResult = group.getSubCategories();
                            break;
                        }
                    }
                    if (pendingResult != null) {
                        for (SubCategory subCategory: pendingResult){
                            // Each subcategory's image name is turned into a drawable resource id,
                            // which is stored through setItemCount. A null or unknown name gives
                            // 0.
                            subCategory.setItemCount(getDrawableId(activity,
                                    subCategory.getImageResource()));
                        }
                    }
                }

                return pendingResult;
            }
        }, new TaskRunner.Callback<ArrayList<SubCategory>>() {
            @Override
            public void onComplete(ArrayList<SubCategory> result) {
                // A null result means the JSON was missing or unparsable, or no group matched. In
                // that case the previous list is kept and only a toast is shown.
                if (result != null) {
                    solutions.clear();
                    solutions.addAll(result);
                    adapter.notifyDataSetChanged();
                } else {
                    SupportUtil.showToast(activity, "No data");
                }
            }
        });
    }

    private int getDrawableId(Context context, String name){
        if(context != null && name != null) {
            // getIdentifier looks the name up among this package's drawables and returns 0 when
            // none matches.
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        return  0;
    }

    @Override
    public void onItemClick(View view, SubCategory data) {
        openSolution(data);
    }

    private void openSolution(SubCategory data){
        // Always passes false, so every screen launched from here receives IS_CONTENT_ARTICLE
        // false.
        launchSolution(data, false);
    }

    private void launchSolution(SubCategory category, boolean contentarticle){
        // Returns silently when the fragment has no host, since the Intent needs a context.
        if(getActivity() == null) return;
        int id = category.getId();
        // Ids are matched in order: 997, then 1466, then 3838 or 6110, and anything else falls
        // through to ClassesActivity. For example, an item with id 42 opens ClassesActivity with
        // langids 42 plus its own type, host and tab flag.
        if (id == 997) {
            Intent intent = new Intent(getActivity(), SectionClassActivity.class);
            intent.putExtra("cat_id", id);
            intent.putExtra("title", category.getTitle());
            intent.putExtra("tag_download", category.getTitle());
            startActivity(intent);
        } else if(id == 1466){
            Intent intent = new Intent(getActivity(), BooksActivity.class);
            // Here subjectId and subjectName are fixed values rather than the item's own, while
            // tag_download still uses the item title.
            intent.putExtra("subjectId", 1466);
            intent.putExtra("subjectName", "Miscellaneous");
            intent.putExtra("miscellaneous", true);
            intent.putExtra("isShowRecentDownloaded", false);
            intent.putExtra("tag_download", category.getTitle());
            intent.putExtra("IS_CONTENT_ARTICLE", contentarticle);
            startActivity(intent);
        } else if(id == 3838 || id == 6110) {
            Intent intent = new Intent(getActivity(), SubjectsActivity.class);
            intent.putExtra("classid", id);
            intent.putExtra("title", category.getTitle());
            intent.putExtra("IS_CONTENT_ARTICLE", contentarticle);
            intent.putExtra("tag_download", category.getTitle());
            // isSubjectAgainOpen is added only for ids listed in Constants.getSubjects().
            if (Constants.getSubjects().contains(id))
                intent.putExtra("isSubjectAgainOpen", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ClassesActivity.class);
            intent.putExtra("langids", id);
            intent.putExtra("type", category.getType());
            intent.putExtra("title", category.getTitle());
            intent.putExtra("host_type", category.getHost());
            intent.putExtra("IS_CONTENT_ARTICLE", contentarticle);
            intent.putExtra("tag_download", category.getTitle());
            intent.putExtra("tabs_show", category.isTabsDisplay());
            startActivity(intent);
        }
    }

}
