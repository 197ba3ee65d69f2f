package letest.ncertbooks.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import letest.ncertbooks.model2.Chapter;

public class HomeListData {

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
        // Rebuilds the list on every call, so callers always get the same ids in the same order
        // and repeated calls never add duplicates.
        addHomeIdsArrayList();
        return homeIdsArrayList;
    }

    public static void addHomeIdsArrayList() {
        // Without the clear, each call would append the ids again.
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

        homeIdsArrayList.add(English_NCERT_Books);
        homeIdsArrayList.add(Hindi_NCERT_Books);
        homeIdsArrayList.add(Urdu_NCERT_Books);


    }

    private static HashMap<Integer, Chapter> hashMaps ;
    public static HashMap<Integer, Chapter> getFullHomedata() {
        // An empty map counts as uninitialised, and init only creates a new empty map, so every
        // call with no entries replaces it with a fresh instance.
        if (hashMaps==null || hashMaps.size()==0)addInitHomeListDataHasMap();
        return hashMaps;
    }
    public static void addInitHomeListDataHasMap() {
        hashMaps = new HashMap<>();

    }
    /**
     * Replaces the single entry under key 25602 with the class-level map; textBooksData stays
     * empty until this runs, so getHomeAllData returns an empty map before it.
     */
    public static void addAllClassesData() {
        textBooksData.clear();
        // LinkedHashMap keeps insertion order, so class levels come out from Class XII down to
        // Class VI.
        LinkedHashMap<Integer, String> levelHashMap = new LinkedHashMap<>();
        levelHashMap.put(25603, "Class XII");
        levelHashMap.put(25604, "Class XI");
        levelHashMap.put(25605, "Class X");
        levelHashMap.put(25606, "Class IX");
        levelHashMap.put(25607, "Class VIII");
        levelHashMap.put(25608, "Class VII");
        levelHashMap.put(25609, "Class VI");
        textBooksData.put(25602, levelHashMap);
    }

    private static HashMap<Integer, LinkedHashMap<Integer , String>> textBooksData = new HashMap<>();
    public static HashMap<Integer, LinkedHashMap<Integer, String>> getHomeAllData() {
        return textBooksData;
    }
}
