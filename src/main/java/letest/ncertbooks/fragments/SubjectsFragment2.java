/*
 * Lists the subjects or books of one class, read from the local database, and asks the server for
 * them when the list is empty. The server reply triggers another database load. Several fields are
 * shared across these steps. shouldFetch decides whether an empty load shows the no-data view, and
 * showDownloadedOnly, toggled from the menu, filters the query. multiColumn, derived from the data
 * argument, sets the grid width and is passed to the query. A tapped book opens either a deeper
 * subject list or the book list, depending on its content flag.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.statistics.BaseStatsFragment;
import com.helper.task.TaskRunner;
import com.pelvivik.util.PDFFileUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import cbse.mcq.test.R;
import letest.ncertbooks.AdHostActivity;
import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.NewSubjectsActivity;
import letest.ncertbooks.adapter.SubjectListAdapter;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.Book;
import letest.ncertbooks.model2.SubCategory;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;

public class SubjectsFragment2 extends BaseStatsFragment implements
        SubjectListAdapter.OnItemClickListener2, NetworkUtil.OnCustomResponse {

    private Activity activity;
    private View rootView;
    private int classId = 0;
    private String title;
    private View emptyView;
    private RecyclerView recyclerView;
    private SubjectListAdapter adapter;
    private ArrayList<Book> subjects = new ArrayList<>();
    /**
     * Stays true until a server fetch is answered or skipped because the device is offline. While
     * it is true, an empty database load does not show the no-data view, since a fetch may still
     * fill the list.
     */
    private Boolean shouldFetch = true;
    /**
     * Filter flag passed to loadBooks; the menu toggles it and reloads.
     */
    private Boolean showDownloadedOnly = false;
    private Boolean subjectAgainOpen = false;
    private boolean contentArticle = false;
    private String downloadTag;
    private SubCategory selectedData = null;
    private Boolean rankingEnabled = false;
    /**
     * True only when the data argument is a SubCategory of type 1041. It selects three grid
     * columns and is passed negated to loadBooks.
     */
    private boolean multiColumn = false;

    public SubjectsFragment2() {
        // empty constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_subjects, container, false);
        activity = getActivity();
        setHasOptionsMenu(true);
        initViews();
        return rootView;
    }

    private void initViews() {
        // Arguments are read first because setupRecycler uses multiColumn and downloadTag from
        // them.
        readArguments();
        setupRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips work when the view is not built yet or the fragment is no longer added.
        if(rootView != null && activity != null && isAdded()){
            // view initiated
            emptyView.setVisibility(View.VISIBLE);
            loadSubjects();
            // This checks the list before the asynchronous load above finishes. On the first
            // resume the list is empty, so a fetch always runs; later resumes that already have
            // rows skip it.
            if(subjects.size() == 0){
                fetchSubjects();
            }
        }
    }

    private void fetchSubjects(){
        // When offline, shouldFetch is cleared, so a load that then returns nothing shows the
        // no-data view instead of waiting for a fetch.
        if(!SupportUtil.isConnected(activity)){
            shouldFetch = false;
            SupportUtil.customToast(activity, "Check Internet connection to Download Files");
        } else {
            // This fragment receives the reply in onCustomResponse, which reloads from the
            // database.
            NetworkUtil.fetchSubjectTitle(classId, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both branches press back, and the item counts as handled.
        if (id == android.R.id.home) {
            if (activity instanceof AdHostActivity) {
                activity.onBackPressed();
            } else
                activity.onBackPressed();
            return true;
        }

        // Each tap flips the filter, reloads and swaps the icon; the method then falls through to
        // super instead of returning true.
        if (id == R.id.action_downloaded_check) {
            if (showDownloadedOnly) {
                showDownloadedOnly = false;
                loadSubjects();
                item.setIcon(getResources().getDrawable(R.drawable.allpdfs));
                Toast.makeText(activity, "Show All Files", Toast.LENGTH_SHORT).show();

            } else {
                showDownloadedOnly = true;
                loadSubjects();
                item.setIcon(getResources().getDrawable(R.drawable.downloded));
                Toast.makeText(activity, "Show Only Downloaded Files", Toast.LENGTH_SHORT).show();

            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupRecycler() {
        emptyView = rootView.findViewById(R.id.ll_no_data);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The grid has one column unless multiColumn is set, and the same flag tells the adapter
        // to show classes.
        GridLayoutManager manager = new GridLayoutManager(activity, multiColumn ? 3 : 1);
        recyclerView.setLayoutManager(manager);
        adapter = new SubjectListAdapter(activity, subjects, 2, this, downloadTag, "SubjectName");
        adapter.setShowClasses(multiColumn);
        recyclerView.setAdapter(adapter);
    }


    public void readArguments() {
        if (getArguments() != null) {
            // getInt gives 0 when classid is absent.
            classId = getArguments().getInt("classid");
            title = getArguments().getString("title"); //class name
            downloadTag = getArguments().getString("tag_download");
            contentArticle = getArguments().getBoolean("IS_CONTENT_ARTICLE", false);
            rankingEnabled = getArguments().getBoolean("is_ranking_enable", false);
            subjectAgainOpen = getArguments().getBoolean("isSubjectAgainOpen", false);
            try {
                // The serializable reads are wrapped, so a bad data extra only prints a stack
                // trace and keeps the single-column layout.
                if (getArguments().getSerializable("data") != null) {
                    if (getArguments().getSerializable("data") instanceof SubCategory) {
                        selectedData = (SubCategory) getArguments().getSerializable("data");
                        if (selectedData != null) {
                            int type = selectedData.getType();
                            // For example, type 1041 gives 3 columns and any other type gives 1.
                            multiColumn = type == 1041;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Statistics are recorded once per argument read, keyed by classId and title.
            addStatistics(getStatisticsLevel(classId, title));
        } else
            activity.finish();
    }

    @Override
    public void onCustomResponse(boolean success, String message) {
        // success and message are ignored. Either way the fetch is over, so an empty reload may
        // now show the no-data view.
        shouldFetch = false;
        loadSubjects();
    }

    @Override
    public void onItemClick(Book book) {
        try {
            if (book != null && activity != null) {
                // isContent 0 opens another subject level and any other value opens the book list.
                // tag_download appends the title with "->", so "Class 10" and "Science" give
                // "Class 10->Science".
                if (book.getIsContent() == 0) {
                    Intent intent = new Intent(activity, NewSubjectsActivity.class);
                    intent.putExtra("classid", book.getBookId());
                    intent.putExtra("IS_CONTENT_ARTICLE", contentArticle);
                    intent.putExtra("is_ranking_enable", rankingEnabled);
                    intent.putExtra("title", book.getTitle());
                    intent.putExtra("tag_download", downloadTag + "->" + book.getTitle());
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, BooksActivity.class);
                    intent.putExtra("subjectId", book.getBookId());
                    intent.putExtra("subjectName", book.getTitle());
                    intent.putExtra("miscellaneous", false);
                    intent.putExtra("IS_CONTENT_ARTICLE", contentArticle);
                    intent.putExtra("isShowRecentDownloaded", false);
                    intent.putExtra("IS_CONTENT_ARTICLE", contentArticle);
                    intent.putExtra("tag_download", downloadTag + "->" + book.getTitle());
                    activity.startActivity(intent);
                }
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            // do nothing
        }
    }

    /**
     * The query runs in one transaction on a worker thread, and the result is then applied only
     * while the fragment is still attached. Each load fills a list of its own, copied into
     * subjects only on the main thread, so the list bound to the adapter is never touched in the
     * background and a load that overlaps another (the one on resume and the one after the fetch)
     * does not empty it.
     */
    public void loadSubjects() {
        TaskRunner.getInstance().executeAsync(
                new Callable<ArrayList<Book>>() {
                    @Override
                    public ArrayList<Book> call() throws Exception {
                        final ArrayList<Book> loaded = new ArrayList<>();
                        final NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
                            database.runInTransaction(new Callable<Void>() {
                                @Override
                                public Void call() {
                                    // canDownload() and !multiColumn are the last flags, so the
                                    // single-column list passes true.
                                    database.loadBooks(activity, true, loaded, classId,
                                            showDownloadedOnly, canDownload(), rankingEnabled, !multiColumn);
                                    return null;
                                }
                            });

                        return loaded;
                    }
                },
                new TaskRunner.Callback<ArrayList<Book>>() {
                    @Override
                    public void onComplete(ArrayList<Book> pendingSubjects) {
                        if ((activity != null) && (rootView != null) && isAdded()) {
                            // Rows hide the empty view. With no rows, the no-data view is drawn
                            // only once shouldFetch is false and the current list is also empty.
                            if (pendingSubjects.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                if (!shouldFetch) {
                                    // show no data
                                    if (subjects.size() < 1 && pendingSubjects.size() < 1) {
                                        SupportUtil.showNoData(emptyView);
                                    }
                                }
                            }
                            // The old rows are cleared and announced before the new ones are
                            // added. With 5 new rows, the adapter first sees an empty list, then
                            // items 0 to 4 changed.
                            subjects.clear();
                            adapter.notifyDataSetChanged();
                            subjects.addAll(pendingSubjects);
                            adapter.notifyItemRangeChanged(0, subjects.size());
                        }
                    }
                });
    }

    private boolean canDownload() {
        // True when PDFFileUtil reports that no permission needs to be asked; the value is passed
        // to loadBooks.
        return !PDFFileUtil.shouldAskPermissions(activity);
    }

}
