/*
 * Lists the subjects (books) of one class id in a horizontal list, with search and a
 * downloaded-only filter, and opens the next screen for a tapped subject. loadSubjects reads the
 * local database on a background thread into a fresh list, then copies it into subjects, the list
 * the adapter holds. fetchSubjects asks the server for the class's subjects, and onCustomResponse
 * reloads from the database when that succeeds. onResume always reloads and fetches only while the
 * displayed list is empty; onConnectivityChanged fetches again when config and network come back
 * and the list is still empty. Statistics follow the fragment's create, resume and destroy.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.config.statistics.StatsSuperClass;
import com.helper.task.TaskRunner;
import com.pelvivik.util.PDFFileUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import letest.ncertbooks.AdHostActivity;
import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.NcertMcqActivity;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.adapter.SubjectListAdapter;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.Book;
import letest.ncertbooks.utils.Constants;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.WrapContentLinearLayoutManager;

public class SubjectListFragment extends NetworkAwareFragment implements SubjectListAdapter.OnItemClickListener2 , NetworkUtil.OnCustomResponse
 {

     /**
      * Path label passed on to the next screen, which receives it with "->" and the tapped
      * subject's title appended.
      */
     String downloadTag;
    /**
     * When true, a tap opens the MCQ screen instead of the books or subjects screens.
     */
    private boolean contentArticle = false;
    int classId = 0;
    private View noDataView;
    private RecyclerView recyclerView;
    private ArrayList<Book> subjects = new ArrayList<>();
     /**
      * The list the last load filled on the background thread, copied into subjects on completion
      * so the adapter's list changes only on the main thread.
      */
     private ArrayList<Book> duplicateSubjects = new ArrayList<>();
    /**
     * fetchSucceeded starts true and is set false when offline or when any server answer arrives;
     * an empty load shows the no-data view only once it is false. downloadedOnly and
     * rankingEnabled are passed to loadBooks. subjectAgainOpen forces taps to open
     * SubjectsActivity.
     */
    private Boolean fetchSucceeded = true, downloadedOnly = false, subjectAgainOpen = false, rankingEnabled = false;
    private SubjectListAdapter adapter;
    private View rootView;
    private Activity activity;
    private RelativeLayout testingPanel;
    private TextView testingReport;
    /**
     * Written by each background load from loadBooks's return value, and read by the
     * downloaded-only menu item to decide whether the filter may be toggled.
     */
    private boolean hasResults = false;
    private String title;
    private final StatsSuperClass statistics = new StatsSuperClass(AppInitApplication.getAppInstance());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_subjects, container, false);
        // activity must be set before initialize, because readArguments calls activity.finish()
        // when there are no arguments.
        activity = getActivity();
        setHasOptionsMenu(true);
        initialize();
        return rootView;
    }

     private void initialize() {
         readArguments();
         setupViews();
     }

     @Override
     public void onResume() {
         super.onResume();
         // Skips the reload when the view is not built or the fragment is detached. noDataView is
         // shown at the start of each resume, and the load hides it once rows are found.
         if (rootView != null && activity != null && isAdded()) {
             noDataView.setVisibility(View.VISIBLE);
             loadSubjects();
             // The load above is asynchronous, so this checks the list left by the previous load;
             // on the first resume it is empty and a fetch starts.
             if (subjects.size() == 0)
                 fetchSubjects();
         }
         // A statistics level built from classId and title is recorded only while the fragment is
         // visible.
         if (isVisible() && statistics != null) {
             statistics.addStatistics(statistics.getStatisticsLevel(classId, title));
         }
         if (statistics != null)
             statistics.onResume();
     }

     private void fetchSubjects() {
         // Offline marks the fetch as done, so the pending load shows the no-data view if it finds
         // nothing; the user gets a toast.
         if (!SupportUtil.isConnected(activity)) {
             fetchSucceeded = false;
             SupportUtil.customToast(activity, "Check Internet connection to Download Files");
             return;
         }
         // The answer arrives through onCustomResponse on this fragment.
         NetworkUtil.fetchSubjectTitle(classId, this);
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
         switch (item.getItemId()) {
             case android.R.id.home:
                 // Up is handled as a back press on the host activity and the event is consumed.
                 if (activity instanceof AdHostActivity) {
                     ((AdHostActivity) activity).onBackPressed();
                 } else
                     activity.onBackPressed();
                 return true;
             case R.id.action_downloaded_check:
                 // Example: filter on and the last load empty (hasResults false). This block sets
                 // hasResults, so the toggle below still runs and switches back to all files
                 // instead of leaving the user stuck in an empty filtered view. With the filter
                 // off and no results, the user only gets the "not found" toast.
                 if (downloadedOnly && !hasResults) {
                     hasResults = true;
                     downloadedOnly = true;
                 }
                 if (hasResults) {
                     // The flag flips before the reload so loadBooks reads the new mode. The icon
                     // and toast show the new state, while the list updates when the background
                     // load completes.
                     downloadedOnly = !downloadedOnly;
                     loadSubjects();

                     if (downloadedOnly) {
                         item.setIcon(getResources().getDrawable(R.drawable.downloded));
                         Toast.makeText(activity, "Show Only Downloaded Files", Toast.LENGTH_SHORT).show();
                     } else {
                         item.setIcon(getResources().getDrawable(R.drawable.allpdfs));
                         Toast.makeText(activity, "Show All Files", Toast.LENGTH_SHORT).show();
                     }
                 } else
                     Toast.makeText(activity, "Download files not found.", Toast.LENGTH_SHORT).show();
                 // The downloaded-check and testing items fall through to the superclass call and
                 // return its value; only home returns true directly.
                 break;
             case R.id.action_testing:
                 toggleTestingPanel();
                 break;
         }
         return super.onOptionsItemSelected(item);

     }

     private void toggleTestingPanel() {

         // The report is rebuilt each time the panel opens, so it shows the list sizes at that
         // moment.
         if (testingPanel != null) {
             if (testingPanel.getVisibility() == View.VISIBLE)
                 testingPanel.setVisibility(View.GONE);
             else {
                 testingPanel.setVisibility(View.VISIBLE);
                 testingReport.setText(buildTestingReport());
             }
         }
     }

     private String buildTestingReport() {
         StringBuilder stringBuilder = new StringBuilder("Testing Report");
         // An exception from any getter stops the appending, and the partial report is returned
         // without "Report End".
         try {

             stringBuilder.append("\n");
             stringBuilder.append("Config Status : " + AppInitApplication.getAppInstance().getConfigManager());

             stringBuilder.append("\n");
             stringBuilder.append("Config Status Loaded : " + AppInitApplication.getAppInstance().getConfigManager().isConfigLoaded());

             stringBuilder.append("\n");
             stringBuilder.append("Network Is Connected : " + SupportUtil.isConnected(activity));

             stringBuilder.append("\n");
             stringBuilder.append("Network Speed : " + SupportUtil.getNetworkSpeed(activity));

             stringBuilder.append("\n");
             stringBuilder.append("Network Desc : " + SupportUtil.getNetworkDesc(activity));

             stringBuilder.append("\n");
             stringBuilder.append("Database : " + AppInitApplication.getAppInstance().getLocalStore());

             stringBuilder.append("\n");
             stringBuilder.append("Class Data beanArrayList : " + subjects.size());

             stringBuilder.append("\n");
             // Usually 0, because each load clears the staging list once it has copied it into
             // subjects.
             stringBuilder.append("Class duplicatebeanArrayList Size : " + duplicateSubjects.size());

             stringBuilder.append("\n");
             stringBuilder.append("Report End");
         } catch (Exception e) {
             e.printStackTrace();

         }
         return stringBuilder.toString();
     }

     private void setupViews() {
         noDataView = rootView.findViewById(R.id.ll_no_data);
         recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
         recyclerView.setHasFixedSize(true);
         recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
         // The adapter holds the subjects list object itself. loadSubjects refills that list in
         // place, so replacing the field with a new list would detach it from the adapter.
         adapter = new SubjectListAdapter(activity, subjects, 2,this, downloadTag, "subject");
         recyclerView.setAdapter(adapter);
         testingPanel = (RelativeLayout) rootView.findViewById(R.id.rl_testing);
         testingReport = (TextView) rootView.findViewById(R.id.tv_testing);
     }

     /**
      * Without arguments the host activity is finished and the fields keep their defaults, for
      * example classId 0.
      */
     public void readArguments() {
         Bundle arguments = getArguments();
         if (arguments != null) {
             classId = arguments.getInt("classid");
             title = arguments.getString("title");
             downloadTag = arguments.getString("tag_download");
             rankingEnabled = arguments.getBoolean("is_ranking_enable", false);
             contentArticle = arguments.getBoolean("IS_CONTENT_ARTICLE", false);
             subjectAgainOpen = arguments.getBoolean("isSubjectAgainOpen", false);
         } else {
             activity.finish();
         }
     }


    @Override
    public void onCustomResponse(boolean isFetched, String error) {
        // Any server answer clears fetchSucceeded, so from now on an empty load shows the no-data
        // view. Success reloads from the database, and failure shows the no-data view only while
        // nothing is displayed.
        fetchSucceeded = false;
        if (isFetched) {
            loadSubjects();
        } else if (subjects.size() == 0) {
            SupportUtil.showNoData(noDataView);
        }else {
            noDataView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(Book book) {
        try {
            if (book != null && activity != null) {
                getTracker().logSubjectClicked(book.getBookId() + "", book.getTitle());
                if (!contentArticle) {
                    if (!Constants.getSubjects().contains(book.getBookId()) && !subjectAgainOpen) {
                        Intent intent = new Intent(activity, BooksActivity.class);
                        intent.putExtra("subjectId", book.getBookId());
                        intent.putExtra("subjectName", book.getTitle());
                        intent.putExtra("miscellaneous", false);
                        intent.putExtra("IS_CONTENT_ARTICLE", contentArticle);
                        intent.putExtra("isShowRecentDownloaded", false);
                        intent.putExtra("IS_CONTENT_ARTICLE", contentArticle);
                        intent.putExtra("tag_download", downloadTag + "->" + book.getTitle());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, SubjectsActivity.class);
                        intent.putExtra("classid", book.getBookId());
                        intent.putExtra("IS_CONTENT_ARTICLE", contentArticle);
                        intent.putExtra("title", book.getTitle());
                        intent.putExtra("tag_download", downloadTag + "->" + book.getTitle());
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, NcertMcqActivity.class);
                    intent.putExtra("cat_id", book.getBookId());
                    intent.putExtra("type", 8);
                    intent.putExtra("title", book.getTitle());
                    intent.putExtra("show_date", false);
                    intent.putExtra("tag_download", downloadTag + "->" + book.getTitle());
                    activity.startActivity(intent);
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // ignored
        }


    }

    @Override
    public void onConnectivityChanged(boolean isConfigLoaded, boolean isConnected) {
        // Refetches only while nothing is displayed, showing progress in the no-data view until
        // the answer arrives.
        if (isConfigLoaded && isConnected && (subjects == null || subjects.size() == 0)) {
            SupportUtil.showNoDataProgress(noDataView);
            fetchSubjects();
        }
    }

     /**
      * Each load fills a list of its own, so a load that overlaps another (the one on resume and
      * the one after the fetch) does not empty the staging list of the other.
      */
     public void loadSubjects() {
         TaskRunner.getInstance().executeAsync(new Callable<ArrayList<Book>>() {
             @Override
             public ArrayList<Book> call() throws Exception {
                 final ArrayList<Book> loaded = new ArrayList<>();
                 NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
                 database.runInTransaction(new Callable<Void>() {
                     @Override
                     public Void call() {
                         // loadBooks fills the list, and its return value decides whether
                         // the downloaded-only toggle is allowed.
                         hasResults = database.loadBooks(activity, true, loaded, classId, downloadedOnly,
                                 hasStoragePermission(), rankingEnabled, true);
                         return null;
                     }
                 });
                 return loaded;
             }
         }, new TaskRunner.Callback<ArrayList<Book>>() {
             @Override
             public void onComplete(ArrayList<Book> result) {
                 // Stored before the attached check, so a result that arrives after detach stays
                 // in the staging list and no view is touched.
                 duplicateSubjects = result;
                 if (activity == null || rootView == null || !isAdded())
                     return;
                 // When the load is empty and no fetch has finished, the no-data view keeps the
                 // state set in onResume while the fetch is pending.
                 if (duplicateSubjects.size() > 0)
                     noDataView.setVisibility(View.GONE);
                 else if (!fetchSucceeded)
                     SupportUtil.showNoData(noDataView);

                 // The adapter is told the list is empty before the refill. It then gets the
                 // refreshed list through setAllItems and a change notice over the new size.
                 subjects.clear();
                 adapter.notifyDataSetChanged();
                 subjects.addAll(duplicateSubjects);
                 // The staging list is emptied after copying; onCustomResponse checks the displayed
                 // list instead.
                 duplicateSubjects.clear();
                 adapter.setAllItems(subjects);
                 adapter.notifyItemRangeChanged(0, subjects.size());
             }
         });
     }

     private boolean hasStoragePermission() {
         boolean result;
         // True when PDFFileUtil reports that no permission request is needed. It is called from
         // the background load.
         result = !PDFFileUtil.shouldAskPermissions(activity);
         return result;
     }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_testing);
        // The testing item is hidden each time the menu is created.
        if (item != null)
            item.setVisible(false);
        final SearchView searchView = (SearchView) menu.findItem(R.id.app_bar_search).getActionView();
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getTracker().logSubjectSearchClick("Search");
                // Returning false leaves the touch to the SearchView after the click is logged.
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke sets the query on the adapter and runs its filter over the
                // current items.
                adapter.setSearchQuery(newText);
                adapter.getSearchFilter().filter(newText);
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // The retained instance keeps subjects, the flags and the statistics object across
         // configuration changes while the view is rebuilt.
         setRetainInstance(true);
         if (statistics != null && getActivity() != null)
             statistics.onCreate(getActivity().getIntent().getExtras());
     }
     @Override
     public void onDestroy() {
         super.onDestroy();
         if (statistics != null)
             statistics.onDestroy();
     }
 }
