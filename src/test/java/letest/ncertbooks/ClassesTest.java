/*
 * Robolectric tests of the category screens reached from the home tabs and tiles, against a fresh
 * ContentServer. Each test taps rows through the StudyScreens helpers and then builds or inspects
 * the activity or intent that the tap started. Together they cover the language tabs and class
 * grids of a book set, the search filter and highlight of a subject list, and the chapter tiles of
 * the DPP screen. They also cover the category tree with its next level, notes and bookmarks, and
 * the ranked strip and grid of SubCategoryTreeActivity. The bookmark check reads NcertDatabase
 * directly inside a transaction.
 */
package letest.ncertbooks;

import static letest.ncertbooks.StudyScreens.homeTab;
import static letest.ncertbooks.StudyScreens.openStarted;
import static letest.ncertbooks.StudyScreens.page;
import static letest.ncertbooks.StudyScreens.row;
import static letest.ncertbooks.StudyScreens.rows;
import static letest.ncertbooks.StudyScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.landelio.bean.MCQCategoryProperty;

import com.landelio.McqTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import cbse.mcq.test.R;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.McqQuestion;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        AppTestSupport.startApp(server);
    }

    @After
    public void tearDown() throws InterruptedException {
        McqTestSupport.stop(server);
    }

    @Test
    public void booksTabOpensTheLanguageTabsOfABookSetWithTheirClasses() throws Exception {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        // The books tab holds fourteen tiles. Tile 11 opens the English NCERT set, and tile 0
        // later opens the Punjabi set.
        RecyclerView tiles = rows(homeTab(home, 0).findViewById(R.id.recycler_view), 14);
        tapRow(tiles, 11);

        ClassesActivity classes = openStarted(ClassesActivity.class);
        // The classes screen must still be open after building, not finishing.
        assertFalse(classes.isFinishing());
        TabLayout tabs = classes.findViewById(R.id.tabs);
        // The set has three language tabs, with Hindi and Urdu after the first.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Hindi", tabs.getTabAt(1).getText().toString());
        assertEquals("Urdu", tabs.getTabAt(2).getText().toString());
        // The first tab's grid must reach seven classes, with Class XII at position 0.
        RecyclerView grid = rows(classes.findViewById(R.id.card_recycler_view), 7);
        assertEquals("Class XII", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_class_text)).getText().toString());
        assertEquals("English NCERT Books", classes.getSupportActionBar().getTitle());
        // The third tab's page is reached through the pager container, and it must load its own
        // seven classes as well.
        rows(page(classes.findViewById(R.id.container), 2).findViewById(R.id.card_recycler_view), 7);

        // The home activity is still alive, so its tile list can be tapped again for a second set.
        tapRow(tiles, 0);
        ClassesActivity punjabi = openStarted(ClassesActivity.class);
        assertEquals("Punjabi Books", punjabi.getSupportActionBar().getTitle());
        rows(punjabi.findViewById(R.id.card_recycler_view), 7);
    }

    @Test
    public void subjectsOfAClassAreFilteredByTheSearch() throws Exception {
        SubjectsActivity subjects = openSubjectsOfClassXII();
        RecyclerView list = rows(subjects.findViewById(R.id.recycler_view), 5);
        // The search view comes from the options menu that Robolectric built for the activity.
        SearchView search = (SearchView) shadowOf(subjects).getOptionsMenu().findItem(R.id.app_bar_search).getActionView();
        // setQuery with submit false runs only the text-change filter. The uppercase query must
        // still match Chemistry.
        search.setQuery("CHEM", false);
        rows(list, 2);
        TextView title = row(list, 0).findViewById(R.id.tv_class_text);
        assertEquals("Chemistry", title.getText().toString());
        // The first four characters, the matched part of the title, must carry a
        // ForegroundColorSpan with the ARGB value 0xFFE8970F.
        ForegroundColorSpan[] marked = ((Spanned) title.getText()).getSpans(0, 4, ForegroundColorSpan.class);
        assertEquals(0xFFE8970F, marked[0].getForegroundColor());
    }

    @Test
    public void searchWithoutAMatchEmptiesTheListAndClearingItBringsTheSubjectsBack() throws Exception {
        SubjectsActivity subjects = openSubjectsOfClassXII();
        RecyclerView list = rows(subjects.findViewById(R.id.recycler_view), 5);
        SearchView search = (SearchView) shadowOf(subjects).getOptionsMenu().findItem(R.id.app_bar_search).getActionView();
        search.setQuery("history", false);
        // No subject matches history, so the list must reach zero rows.
        rows(list, 0);
        // the filter failed if it logged an exception
        assertEquals(List.of(), ShadowLog.getLogsForTag("Filter"));
        // An empty query must bring back all five rows.
        search.setQuery("", false);
        rows(list, 5);
    }

    @Test
    public void dppChapterTilesOpenTheClassesOfTheirChapter() {
        // as the MCQ options of a category open it
        ChemstryDPPActivity dpp = Robolectric.buildActivity(ChemstryDPPActivity.class, new Intent()
                .putExtra("langids", 4549).putExtra("title", "Chemistry DPP").putExtra("tag_download", "Chemistry->Note")).setup().get();
        assertEquals("Chemistry Organic", ((TextView) dpp.findViewById(R.id.tv_2)).getText().toString());
        // The tile must open ClassesActivity with its own langids, 6097. The tag becomes the
        // incoming Chemistry->Note, then an arrow, then the tile title Chemistry Organic.
        dpp.findViewById(R.id.ll_home_DPP_1_2).performClick();

        Intent classes = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClassesActivity.class.getName(), classes.getComponent().getClassName());
        assertEquals(6097, classes.getIntExtra("langids", 0));
        assertEquals("Chemistry->Note->Chemistry Organic", classes.getStringExtra("tag_download"));
    }

    @Test
    public void categoryTreeOpensItsNextLevelAndItsNotes() throws Exception {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        // Home tab 1 must hold three category rows. Row 1 opens the category tree in
        // ClassesActivity.
        tapRow(rows(homeTab(home, 1).findViewById(R.id.recycler_view), 3), 1);
        ClassesActivity tree = openStarted(ClassesActivity.class);
        // The first level of the tree has three entries, and the third is Important Notes.
        RecyclerView level = rows(tree.findViewById(R.id.itemsRecyclerView), 3);
        assertEquals("Important Notes", ((TextView) row(level, 2).findViewById(R.id.tv_class_text)).getText().toString());
        tapRow(level, 0);
        SubCatActivity classXI = openStarted(SubCatActivity.class);
        assertEquals("Class XI", classXI.getSupportActionBar().getTitle());
        // Class XI has a single child. Tapping it starts an activity whose MCQCategoryProperty
        // carries category 51.
        tapRow(rows(classXI.findViewById(R.id.itemsRecyclerView), 1), 0);
        Intent physics = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(51, ((MCQCategoryProperty) physics.getSerializableExtra("cat_property")).getCatId());

        tapRow(level, 2);
        NcertMcqActivity notes = openStarted(NcertMcqActivity.class);
        RecyclerView noteList = rows(notes.findViewById(R.id.recycler_view), 1);
        // The bookmark icon of the first note must store it. The store is then read for category
        // 4952 with the bookmark flag true, and it must return that note's title.
        row(noteList, 0).findViewById(R.id.iv_quote_bookmark).performClick();
        NcertDatabase store = AppInitApplication.getAppInstance().getLocalStore();
        ArrayList<McqQuestion> bookmarked = new ArrayList<>();
        // Store reads in these tests go through runInTransaction with a callable that returns
        // null.
        store.runInTransaction(() -> {
            store.loadImportantInfo(bookmarked, 4952, true);
            return null;
        });
        assertEquals("Board exam dates", bookmarked.get(0).getTitle());
        // Tapping the note opens the article screen with the note's HTML in des and its id 201.
        tapRow(noteList, 0);
        Intent article = openStarted(ImportantInfoDesActivity.class).getIntent();
        assertEquals("<p>The board exams begin in March.</p>", article.getStringExtra("des"));
        assertEquals(201, article.getIntExtra("id", 0));
    }

    @Test
    public void categoryOfTheTreeShowsItsStripAndGridByRankingAndOpensAChild() throws Exception {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        // The home videos section must hold four tiles. Tile 2 opens SubCategoryTreeActivity.
        tapRow(rows(home.findViewById(R.id.home_videos).findViewById(R.id.itemsRecyclerView), 4), 2);
        SubCategoryTreeActivity tree = openStarted(SubCategoryTreeActivity.class);
        assertEquals("Video Lectures", ((TextView) tree.findViewById(R.id.tv_title)).getText().toString());
        // The tree fills a strip and a grid of two entries each. The first grid entry must read 12
        // and the first strip entry Chemistry.
        RecyclerView strip = rows(tree.findViewById(R.id.itemsRecyclerView), 2);
        RecyclerView grid = rows(tree.findViewById(R.id.itemsRecyclerView2), 2);
        assertEquals("12", ((TextView) row(grid, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Chemistry", ((TextView) row(strip, 0).findViewById(R.id.tv_name)).getText().toString());
        tapRow(strip, 0);

        // Tapping a strip entry opens another SubCategoryTreeActivity for that child, category
        // 7002, with its host_type passed on.
        Intent chemistry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubCategoryTreeActivity.class.getName(), chemistry.getComponent().getClassName());
        assertEquals(7002, chemistry.getIntExtra("cat_id", 0));
        assertEquals("translater_host", chemistry.getStringExtra("host_type"));
        // The back icon must finish the tree screen.
        tree.findViewById(R.id.iv_action_back).performClick();
        assertTrue(tree.isFinishing());
    }

    /**
     * Home, books tab, English NCERT books, class XII.
     */
    private SubjectsActivity openSubjectsOfClassXII() throws Exception {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        tapRow(rows(homeTab(home, 0).findViewById(R.id.recycler_view), 14), 11);
        ClassesActivity classes = openStarted(ClassesActivity.class);
        tapRow(rows(classes.findViewById(R.id.card_recycler_view), 7), 0);
        return openStarted(SubjectsActivity.class);
    }
}
