/*
 * Book list screen for a subject. It reads its arguments, requests the subject's (or
 * miscellaneous) PDF names from the network when online, and shows books from the local database
 * in a horizontal RecyclerView. The network reply is not read; onCustomResponse and onStart both
 * call refreshList, which reloads from the database off the main thread and copies the result into
 * the adapter's pdfList. Deletion goes through a confirm dialog, clears the stored download path,
 * may request storage permissions, then deletes the file and refreshes. The first native-ad cache
 * callback redraws the list, and connectivity changes refetch while the list is empty.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.midanix.AdsManager;
import com.midanix.util.AdsCallBack;
import com.config.statistics.StatsSuperClass;
import com.config.util.ConfigUtil;
import com.helper.task.TaskRunner;
import com.pelvivik.PdfViewerManager;
import com.pelvivik.util.PDFFileUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.ImportantInfoDesActivity;
import letest.ncertbooks.adapter.SubjectListAdapter;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.Book;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.WrapContentLinearLayoutManager;

/*Used only for get subjects*/
public class SubjectsFragment extends NetworkAwareFragment implements
        AdsCallBack,
        SubjectListAdapter.OnItemClickListener2,
        SubjectListAdapter.OnDeleteListener,
        NetworkUtil.OnCustomResponse {

    /*Member Variable*/
    private boolean showBackButton=true;
    /**
     * Read from the arguments, with 0 when absent; it also keys the ad callback and the database
     * query.
     */
    private int subjectId=0;
    private String subjectName="";
    private boolean isArticleMode=false;
    /**
     * Stays true until the first network reply or an offline start, and keeps the empty view
     * hidden during the initial load.
     */
    private Boolean firstLoad = true;
    /**
     * Book chosen for deletion; it is held across the dialog and the permission request so that
     * the result handlers can reach it.
     */
    private Book pendingPdf;
    /**
     * Shared with the adapter and filled in place on the main thread, so it must not be replaced by a
     * new list.
     */
    private ArrayList<Book> pdfList = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /*View*/
    private RecyclerView recyclerView;
    private View rootView;
    private View emptyView;
    private Activity activity;
    private Boolean miscellaneous = false;
    /**
     * Toggled by the downloaded-files menu item and passed to the database query as the
     * downloaded-only filter.
     */
    private Boolean showDownloadedOnly = false;
    /* Any downloads available */
    private boolean hasDownloads = false;
    private final StatsSuperClass statistics = new StatsSuperClass(AppInitApplication.getAppInstance());
    /**
     * When true, no network fetch is made and the database query uses subject id 0 with the
     * downloaded filter on. An empty result then shows the no-data view immediately.
     */
    private Boolean showRecentDownloaded = false;
    private String downloadTag;
    /**
     * Guards onNativeAdsCache, so the ad callback is unregistered and the list redrawn only the
     * first time.
     */
    private boolean nativeAdShown=false;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_subjects, container, false);
        activity = getActivity();
        setHasOptionsMenu(true);
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from the database on every start, so downloads or deletions made elsewhere show
        // up on return.
        refreshList();
    }

    private void initViews() {
        // Must run first, because fetchPdfList and the ad callback key both depend on the fields
        // it sets.
        readArguments();

        if (rootView != null && activity != null) {
            SupportUtil.initAds(rootView.findViewById(R.id.adViewtop), activity);
            // the ad rows of the list are bound again once a native ad is in the cache
            if (AdsManager.getInstance() != null)
                AdsManager.getInstance().registerCallback(this.getClass().getName() + String.valueOf(subjectId), this);
            fetchPdfList();
            setupRecyclerView();
        }
    }

    private void fetchPdfList() {
        if (!showRecentDownloaded) {
            if (ConfigUtil.isConnected(activity)) {
                if (miscellaneous) {
                    // The miscellaneous request uses fixed arguments rather than subjectId.
                    NetworkUtil.fetchMiscellaneousPdfName(1466, 99999999, SubjectsFragment.this);
                } else {
                    NetworkUtil.fetchBooksPdfName(subjectId, 0, this);
                }
            } else {
                SupportUtil.customToast(activity, "Check Internet connection to Download Files");
                // An offline start ends the initial load at once, so an empty list shows the
                // no-data view.
                firstLoad = false;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            activity.onBackPressed();
            return true;
        } else if (i == R.id.action_downloaded_check) {
            // The filter can only be switched once a reload has found downloads; otherwise only a
            // toast is shown.
            if (hasDownloads) {
                showDownloadedOnly = !showDownloadedOnly;
                refreshList();
                if (showDownloadedOnly) {
                    item.setIcon(getResources().getDrawable(R.drawable.downloded));
                    Toast.makeText(activity, "Show Only Downloaded Files", Toast.LENGTH_SHORT).show();
                } else {
                    item.setIcon(getResources().getDrawable(R.drawable.allpdfs));
                    Toast.makeText(activity, "Show All Files", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "Download files not found.", Toast.LENGTH_SHORT).show();
            }
        }
        // Falls through to the superclass even for the handled toggle, so only the home item
        // returns true directly.
        return super.onOptionsItemSelected(item);
    }

    private void setupRecyclerView() {
        emptyView = rootView.findViewById(R.id.ll_no_data);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager recyclerViewLayoutManager = new WrapContentLinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        adapter = new SubjectListAdapter(activity, pdfList, 3, this, downloadTag, subjectName);
        ((SubjectListAdapter) adapter).setLocked(isArticleMode);
        ((SubjectListAdapter) adapter).setOnDeleteListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void readArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Absent keys yield 0 for ints, false for booleans and null for subjectName. The
            // exceptions are back_button, which defaults to true, and tag_download, which defaults
            // to an empty string.
            showBackButton = bundle.getBoolean("back_button", true);
            subjectId = bundle.getInt("subjectId");
            subjectName = bundle.getString("subjectName");
            isArticleMode = bundle.getBoolean("IS_CONTENT_ARTICLE", false);
            miscellaneous = bundle.getBoolean("miscellaneous");
            showRecentDownloaded = bundle.getBoolean("isShowRecentDownloaded");
            downloadTag = bundle.getString("tag_download", "");
            if (statistics != null)
                statistics.addStatistics(statistics.getStatisticsLevel(subjectId, subjectName));
        } else {
            // Without arguments the host activity is closed, and the fields keep their defaults
            // for the rest of this call.
            activity.finish();
        }
    }

    @Override
    public void onCustomResponse(boolean successful, String message) {
        // success and message are ignored; the reply only ends the initial load and triggers a
        // database reload.
        firstLoad = false;
        refreshList();
    }

    @Override
    public void onItemClick(Book book) {
        // Taps do something only in article mode, where the book's pdf field is passed on as the
        // description text.
        if (isArticleMode)
            openDescription(book);
    }

    private void openDescription(Book book) {
        if (activity != null) {
            Intent intent = new Intent(activity, ImportantInfoDesActivity.class);
            intent.putExtra("des", book.getPdf());
            intent.putExtra("title", book.getTitle());
            intent.putExtra("id", book.getBookId());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onDelete(Book book) {
        // Stored because the dialog, database and permission steps all run later and read it from
        // the field.
        pendingPdf = book;
        confirmDelete();
    }

    /**
     * Clears the download path and resets the numeric value to 0 for the pending book inside a
     * transaction. It runs before the file removal, so the record changes even if the file delete
     * later fails or permission is refused.
     */
    private void removeFromDatabase() {
        if (AppInitApplication.getAppInstance() != null) {
            NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
            if (database != null)
                database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        database.updatePdfDownloadPath(pendingPdf.getBookId(), "", 0);
                        return null;
                    }
                });
        }
    }

    private void confirmDelete() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.DialogTheme);
        alertDialog.setMessage("Are you sure you want to delete this PDF?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeFromDatabase();
                        deletePdf();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so the user must choose Delete or Cancel.
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    private void deletePdf() {
        // When permission is still needed, the file is deleted later from
        // onRequestPermissionsResult.
        if (PDFFileUtil.shouldAskPermissions(activity)) {
            requestStoragePermissions();
        } else {
            deleteFile(pendingPdf);
        }
    }

    private void deleteFile(Book book) {
        if (book != null)
            PdfViewerManager.deleteBook(activity, book.getBookId(), book.getPdf(), new TaskRunner.Callback() {
                @Override
                public void onComplete(Object result) {
                    // The callback result is cast to Boolean; true means the file was deleted.
                    onDeleteResult((Boolean) result);
                }

                private void onDeleteResult(Boolean result) {
                    SupportUtil.showToastCentre(activity, result ? "File is deleted" : "Error, File is not deleted");
                    refreshList();
                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 200 matches the request code used by requestStoragePermissions.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                deleteFile(pendingPdf);
            } else {
                // Refusing the permission closes the host activity, after the database record has
                // already been cleared.
                activity.finish();
            }
        }
    }

    protected void requestStoragePermissions() {
        requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, 200);
    }

    @Override
    public void onNativeAdsCache() {
        // Only the first cache notification is handled, and later ones are ignored.
        if(!nativeAdShown) {
            nativeAdShown=true;
            if (AdsManager.getInstance() != null)
                AdsManager.getInstance().unregisterCallback(this.getClass().getName() + String.valueOf(subjectId));
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConfigLoaded, boolean isConnected) {
        // Refetch only when the config is loaded and the network is connected, and only while the
        // list is still empty.
        if (isConfigLoaded && isConnected)
            if (pdfList == null || pdfList.size() == 0)
                fetchPdfList();
    }

    // Reloads the list from the local database in the background, then updates the views
    public void refreshList(){
        // A fresh list is used per call, so overlapping reloads don't write into each other's
        // buffers; the last one to complete sets pdfList.
        final ArrayList<Book> loadedList = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Runs off the main thread and fills a separate list, copied into pdfList on the
                // main thread.
                NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();

                database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        if (showRecentDownloaded) {
                            // hasDownloads is written here off the main thread and read later on
                            // the main thread by the menu handler.
                            hasDownloads = database.loadBooksForSubject(true, loadedList, 0, true, canAccessStorage());
                        } else {
                            hasDownloads = database.loadBooksForSubject(true, loadedList, subjectId, showDownloadedOnly, canAccessStorage());
                        }
                        return null;
                    }
                });
                return  null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                updateView(result);
            }

            private void updateView(Void result) {
                // Stops when the view is gone or the fragment is detached, since the async result
                // can arrive after the screen has closed.
                if (rootView == null)
                    return;
                if (activity == null || !isAdded())
                    return;
                pdfList.clear();
                pdfList.addAll(loadedList);

                // For an empty result, the no-data view appears once the initial load is over or
                // in recent-downloads mode; during the first load the current visibility is left
                // unchanged.
                if (pdfList.size() > 0) {
                    if (recyclerView != null)
                        recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else if (!firstLoad || showRecentDownloaded) {
                    if (recyclerView != null)
                        recyclerView.setVisibility(View.GONE);

                    SupportUtil.showNoData(emptyView);
                }

                // Clears recycled rows, so every visible row is bound again from scratch after the
                // data change.
                recyclerView.getRecycledViewPool().clear();
                ((SubjectListAdapter)adapter).setCategory(downloadTag);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private boolean canAccessStorage() {
        // Storage counts as accessible when no permission request is needed.
        return !PDFFileUtil.shouldAskPermissions(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the host activity's intent extras, not the fragment arguments, to the statistics
        // helper.
        if (statistics != null && getActivity() != null)
            statistics.onCreate(getActivity().getIntent().getExtras());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (statistics != null)
            statistics.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statistics != null)
            statistics.onDestroy();
    }
}
