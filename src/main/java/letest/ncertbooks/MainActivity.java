/*
 * Runs the home screen: a navigation drawer, four tiles that each open ClassesActivity for a
 * different collection, and a pager of quotes with previous and next arrows. Quotes are requested
 * from the network in onCreate and again when the adapter reports its last item bound. Each
 * successful response reloads them from the local database. loadBooks fills articles on a
 * background task and copies it into books only in its completion callback; books is the same list
 * the pager adapter holds, so the adapter's data changes only there, followed by
 * notifyDataSetChanged. The firstLoad flag decides whether a response triggers one more fetch
 * starting at the first stored quote id.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import cbse.mcq.test.R;
import letest.ncertbooks.activity.BaseActivity;
import letest.ncertbooks.adapter.QuotePagerAdapter;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.PageInfo;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.Logger;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;

/**
 * Acts as its own listener for tile and arrow clicks, drawer items, the adapter's last-item event
 * and network responses, so all of them share the fields below.
 */
public class MainActivity extends BaseActivity
        implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener,
        QuotePagerAdapter.OnLastItemListener,
        NetworkUtil.OnCustomResponse {

    /**
     * Stays null when the layout has no ll_ncert_book view, because bindViews looks it up only in
     * that case; loadBooks checks it for null.
     */
    private ViewPager pager;

    RelativeLayout layoutNcertBook, layoutNcertSolution, layoutRdSharmaSolution, layoutHcVermaSolution;
    private ImageView nextButton, prevButton;
    /**
     * currentPage is written both by the pager's page listener and by the arrow handlers.
     * pageCount is read from books once, in bindViews, and is not updated when loadBooks refills
     * the list.
     */
    private int currentPage = 0, pageCount = 0;
    /**
     * Handed by reference to the pager adapter, so it is cleared and refilled in place and never
     * replaced.
     */
    private ArrayList<PageInfo> books = new ArrayList<>();
    /**
     * Filled by the database on the background task and then copied into books.
     */
    private ArrayList<PageInfo> articles = new ArrayList<>();
    private NcertDatabase dataManager;
    /**
     * While true, the next successful network response starts one more fetch from the first stored
     * quote id. Any response sets it to false, and onLastItemBound sets it to true again.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be set before loadBooks runs in onResume and before any network callback reaches
        // the database.
        dataManager = AppInitApplication.getAppInstance().getLocalStore();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        RelativeLayout adViewLayout = (RelativeLayout) findViewById(R.id.adViewtop);
        SupportUtil.initAds(adViewLayout, this);
        bindViews();

        // The id is passed unchanged to NetworkUtil.fetchHomeQuotes. Offline, the user only sees a
        // toast.
        loadQuotes(999999999);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the pager shows whatever the database holds each time the
        // screen comes back.
        loadBooks();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press; only a closed drawer lets the activity handle it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void bindViews() {
        // init views
        layoutNcertBook = findViewById(R.id.ll_ncert_book);
        layoutNcertSolution = findViewById(R.id.ll_ncert_solution);
        layoutRdSharmaSolution = findViewById(R.id.ll_rdsharma_solution);
        layoutHcVermaSolution = findViewById(R.id.ll_hc_verma_solution);

        // The tiles, the pager and the arrows are wired only when the first tile exists, so this
        // layout is expected to contain all of them together.
        if (null != layoutNcertBook) {
            layoutNcertBook.setOnClickListener(this);
            layoutNcertSolution.setOnClickListener(this);
            layoutRdSharmaSolution.setOnClickListener(this);
            layoutHcVermaSolution.setOnClickListener(this);

            pager = (ViewPager) findViewById(R.id.pager);
            prevButton = (ImageView) findViewById(R.id.iv_prev);
            nextButton = (ImageView) findViewById(R.id.iv_next);

            nextButton.setOnClickListener(this);
            prevButton.setOnClickListener(this);

            // The adapter gets this activity as its OnLastItemListener, which is how
            // onLastItemBound is reached.
            pager.setAdapter(new QuotePagerAdapter(this, books, this));
            pageCount = books.size();
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    currentPage = i;
                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int page) {

                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_share:
                SupportUtil.share("",MainActivity.this);
                break;
            case R.id.action_rateUs:
                SupportUtil.rateUs(MainActivity.this);
                break;
            // Runs the back handling, which may close the drawer, and then finishes the activity
            // anyway.
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_share) {
            SupportUtil.share("",MainActivity.this);
        } else if (id == R.id.nav_rate_us) {
            SupportUtil.rateUs(this);
        }else if (id == R.id.nav_more_apps) {
            SupportUtil.accountAppOpens(this);
        }else if (id == R.id.privacy_policy) {
            startActivity(new Intent(this, BrowserActivity.class));
        }
        // The drawer closes after every item, including ids not matched above, and returning true
        // marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // "tag_download" names the collection opened (ClassesActivity closes without it),
            // "langids" the category whose classes it lists, and "title" is its header text.
            case R.id.ll_ncert_book:
                intent = new Intent(MainActivity.this, ClassesActivity.class);
                intent.putExtra("tag_download", "NCERT Books");
                intent.putExtra("langids", 25602);
                intent.putExtra("title", getString(R.string.NCERT_Books));
                startActivity(intent);
                break;
            case R.id.ll_ncert_solution:
                intent = new Intent(MainActivity.this, ClassesActivity.class);
                intent.putExtra("tag_download", "NCERT Solution English");
                intent.putExtra("langids", 25602);
                intent.putExtra("title", getString(R.string.NCERT_solution));
                startActivity(intent);
                break;
            case R.id.ll_rdsharma_solution:
                intent = new Intent(MainActivity.this, ClassesActivity.class);
                intent.putExtra("tag_download", "RD SHARMA SOLUTION");
                intent.putExtra("langids", 25602);
                intent.putExtra("title", getString(R.string.rd_sharma));
                startActivity(intent);
                break;
            case R.id.ll_hc_verma_solution:
                intent = new Intent(MainActivity.this, ClassesActivity.class);
                intent.putExtra("tag_download", "ll_hc_verma_solution");
                intent.putExtra("langids", 25602);
                intent.putExtra("title", getString(R.string.hc_verma_solution));
                startActivity(intent);
                break;
            // Two setCurrentItem calls in a row: the first goes to currentPage and the second to
            // one past it. Starting from 2, items 2 and then 3 are selected. When currentPage
            // equals pageCount it first wraps to 0, so the pager ends on item 1. The page listener
            // may also overwrite currentPage during these calls.
            case R.id.iv_next:
                if (currentPage == pageCount)
                    currentPage = 0;
                pager.setCurrentItem(currentPage++, true);
                pager.setCurrentItem(currentPage++, true);
                break;
            // Mirrors the next arrow: from 3, items 3 and then 2 are selected. At 0 or at
            // pageCount it is first set to 1, so the pager ends on item 0.
            case R.id.iv_prev:
                if (currentPage == pageCount || currentPage == 0)
                    currentPage = 1;
                pager.setCurrentItem(currentPage--, true);
                pager.setCurrentItem(currentPage--, true);
                break;

        }
    }

    /**
     * Only one network request starts here, and only when online. Results come back through
     * onCustomResponse.
     */
    private void loadQuotes(int id) {
        if (AppNetworkStatus.getInstance(this).isOnline()) {
            NetworkUtil.fetchHomeQuotes(9, id, this);
        } else {
            SupportUtil.customToast(this, "Check Internet connection to Download Files");
        }
    }

    /**
     * Inside a database transaction, it either fetches the latest ids and quotes from the first
     * stored quote id when no ids are pending, or fetches the pending articles by id with this
     * activity as the callback.
     */
    @Override
    public void onLastItemBound() {
        firstLoad = true;
        dataManager.runInTransaction(new Callable() {
            @Override
            public Object call() throws Exception {
                return runTask();
            }

            public Void runTask() throws Exception {

                String[] ids = dataManager.getPendingQuoteIds();
                if (ids == null) {
                    int id = dataManager.getFirstQuoteId();
                    NetworkUtil.fetchHomeLatestIds(9, id);
                    loadQuotes(id);
                } else {
                    Logger.e("IDS", "" + ids);
                    NetworkUtil.fetchHomeArticleArrayId(ids, MainActivity.this);
                }
                return null;
            }
        });
    }

    @Override
    public void onCustomResponse(boolean success, String urlPath) {
        if (firstLoad && success) {
            dataManager.runInTransaction(new Callable() {
                @Override
                public Object call() throws Exception {
                    return runTask();
                }

                public Void runTask() throws Exception {

                    int id = dataManager.getFirstQuoteId();
                    NetworkUtil.fetchHomeLatestIds(9, id);
                    loadQuotes(id);
                    return null;
                }
            });
        }
        firstLoad = false;
        if(success) {
            loadBooks();
        }
    }

    /**
     * Reads all quotes into articles inside a transaction on the TaskRunner background task. It
     * then replaces the contents of books and refreshes the adapter in the callback, so the
     * adapter never sees a half-filled list.
     */
    public void loadBooks() {
        TaskRunner.getInstance().executeAsync(new Callable() {
            @Override
            public Object call() throws Exception {
                return runTask();
            }

            public Void runTask() throws Exception {

                dataManager.runInTransaction(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return runTask();
                    }

                    public Void runTask() throws Exception {
                        dataManager.loadQuotes(articles);
                        return null;
                    }
                });

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                books.clear();
                books.addAll(articles);
                if (pager != null && pager.getAdapter() != null) {
                    pager.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }
}
