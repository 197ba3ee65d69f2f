package letest.ncertbooks.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Category lists that change how a class or subject opens.
 */
public class Constants {

    /**
     * Classes whose books open directly, with no subject list in between.
     */
    public static List<Integer> getclassWithoutSubjects() {
        // Each getter returns a new empty list, so nothing matches. Changing a returned list has
        // no effect on other callers.
        return new ArrayList<>();
    }

    /**
     * Packages whose class grid shows no class images.
     */
    public static List<String> getHideImageForClassesActivity() {
        return new ArrayList<>();
    }

    /**
     * Subjects that open another subject list instead of their books.
     */
    public static List<Integer> getSubjects() {
        return new ArrayList<>();
    }
}
