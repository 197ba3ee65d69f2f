/*
 * Static, in-memory category data for the home screen: an ordered list of category ids, a lazily
 * built map from id to Chapter tile, and a map from category id to an ordered set of class levels.
 * getHomeIdsArrayList refills the id list on every call, and addAllClassesData reads that list to
 * decide which ids get the class levels. addInitHomeListDataHasMap builds the tile map from its
 * own entries plus getChapterWiseData. Every field is static, so all callers share the same state.
 */
package letest.ncertbooks.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import cbse.mcq.test.R;
import letest.ncertbooks.model2.Chapter;

public class HomeListData {

    /**
     * The same list object is refilled in place on every call, so a reference a caller kept
     * earlier changes along with it.
     */
    private static ArrayList<Integer> homeIdsArrayList = new ArrayList<>();
    private static HashMap<Integer, Boolean> isSubjectshow = new HashMap<>();

    public static int BOARD_10_CAT_ID = 62;
    public static int BOARD_12_CAT_ID = 29;
    public static int VIDEOS_CAT_ID = 8000;

    private static int PunjabiBook = 6456;
    private static int EnglishBook = 6422;
    private static int HindiBook = 6444;
    private static int English_NCERT_Books = 387;
    private static int Hindi_NCERT_Books = 388;
    private static int Urdu_NCERT_Books = 389;

    public static ArrayList<Integer> getHomeIdsArrayList() {
        addHomeIdsArrayList();
        return homeIdsArrayList;
    }

    public static void addHomeIdsArrayList() {
        // Clearing first keeps the list at exactly 14 ids however many times this runs; without it
        // each call would append another copy of every id.
        homeIdsArrayList.clear();
        homeIdsArrayList.add(PunjabiBook);
        homeIdsArrayList.add(EnglishBook);
        homeIdsArrayList.add(HindiBook);
        homeIdsArrayList.add(19239);
        homeIdsArrayList.add(19236);
        homeIdsArrayList.add(19242);

        homeIdsArrayList.add(19241);
        homeIdsArrayList.add(19243);
        homeIdsArrayList.add(19238);
        homeIdsArrayList.add(19240);
        homeIdsArrayList.add(19237);

        // ArrayList keeps insertion order, so the three language book sets always come after the
        // resource categories.
        homeIdsArrayList.add(English_NCERT_Books);
        homeIdsArrayList.add(Hindi_NCERT_Books);
        homeIdsArrayList.add(Urdu_NCERT_Books);


    }

    /**
     * Stays null until getFullHomedata or addInitHomeListDataHasMap runs.
     */
    private static HashMap<Integer, Chapter> hashMaps ;
    public static HashMap<Integer, Chapter> getFullHomedata() {
        // Builds the map once on first use, and again if it is empty.
        if (hashMaps==null || hashMaps.size()==0)addInitHomeListDataHasMap();
        return hashMaps;
    }
    /**
     * The categories the app opens from its own tiles: the home tiles and the DPP chapters.
     */
    public static void addInitHomeListDataHasMap() {
        // A new map is created instead of clearing the old one, so a map returned earlier keeps
        // its previous contents.
        hashMaps = new HashMap<>();
        addChapter(PunjabiBook, "Punjabi Books", false);
        addChapter(EnglishBook, "English Books", false);
        addChapter(HindiBook, "Hindi Books", false);
        addChapter(19236, "Exemplar Problems", false);
        addChapter(19237, "Lab Manuals", false);
        addChapter(19238, "Sample Papers", false);
        addChapter(19239, "Previous Year Papers", false);
        addChapter(19240, "Revision Notes", false);
        addChapter(19241, "Important Questions", false);
        addChapter(19242, "Syllabus", false);
        addChapter(19243, "Worksheets", false);
        // Only these three entries pass true as the Chapter's fourth constructor argument.
        addChapter(English_NCERT_Books, "English NCERT Books", true);
        addChapter(Hindi_NCERT_Books, "Hindi NCERT Books", true);
        addChapter(Urdu_NCERT_Books, "Urdu NCERT Books", true);
        // Adds each DPP chapter under its own getId(), such as 6093, and not under the group key
        // 4549. A chapter id that matches a tile id would replace that tile.
        for (ArrayList<Chapter> chapters : getChapterWiseData().values()) {
            for (Chapter chapter : chapters) {
                hashMaps.put(chapter.getId(), chapter);
            }
        }
    }

    private static void addChapter(int id, String title, boolean tabsShow) {
        hashMaps.put(id, new Chapter(id, title, R.drawable.books, tabsShow));
    }

    /**
     * The chapter tiles of a DPP screen, by the category it was opened with.
     */
    public static HashMap<Integer, ArrayList<Chapter>> getChapterWiseData() {
        // A fresh map with new Chapter objects is built on every call; nothing is cached.
        HashMap<Integer, ArrayList<Chapter>> data = new HashMap<>();
        ArrayList<Chapter> chemistry = new ArrayList<>();
        chemistry.add(new Chapter(6093, "Chemistry Inorganic", R.drawable.chemistry, false));
        chemistry.add(new Chapter(6097, "Chemistry Organic", R.drawable.chemistry, false));
        chemistry.add(new Chapter(6098, "Chemistry Physical", R.drawable.chemistry, false));
        data.put(4549, chemistry);
        return data;
    }
    /**
     * Puts the class-level map under 25602 and under each book set of the home tiles and language
     * tabs; textBooksData stays empty until this runs, so getHomeAllData returns an empty map
     * before it.
     */
    public static void addAllClassesData() {
        textBooksData.clear();
        // LinkedHashMap keeps the levels in insertion order, Class XII first and Class VI last.
        LinkedHashMap<Integer, String> levelHashMap = new LinkedHashMap<>();
        levelHashMap.put(25603, "Class XII");
        levelHashMap.put(25604, "Class XI");
        levelHashMap.put(25605, "Class X");
        levelHashMap.put(25606, "Class IX");
        levelHashMap.put(25607, "Class VIII");
        levelHashMap.put(25608, "Class VII");
        levelHashMap.put(25609, "Class VI");
        textBooksData.put(25602, levelHashMap);
        // All 15 keys, 25602 plus the 14 home ids, point to the same levelHashMap instance, so a
        // change made through one key shows under all of them.
        for (int id : getHomeIdsArrayList()) {
            textBooksData.put(id, levelHashMap);
        }
    }

    private static HashMap<Integer, LinkedHashMap<Integer , String>> textBooksData = new HashMap<>();
    public static HashMap<Integer, LinkedHashMap<Integer, String>> getHomeAllData() {
        // Returns the live map rather than a copy, so callers share it and see any later rebuild.
        return textBooksData;
    }
}
