/*
 * Parallel constant arrays that describe eleven subject entries; index i in every array belongs to
 * the same entry.
 */
package letest.ncertbooks;

import cbse.mcq.test.R;

public interface SubjectData {
    /**
     * "Mock Test" appears twice (indices 3 and 7, with ids 4742 and 4747), so entries must be told
     * apart by index or id, not by name.
     */
    String[] subjectNames = {
            "JEE Physics",
            "JEE Chemistry",
            "JEE Mathematics",
            "Mock Test",
            "NEET Physics",
            "NEET Chemistry",
            "NEET Biology",
            "Mock Test",
            "Important Info",
            "CBSE Important Info",
            "MCQ Test"
    };

    int[] subjectIcons = {
            R.drawable.physics,
            R.drawable.chemistry,
            R.drawable.maths,
            R.drawable.mcq_test,
            R.drawable.physics,
            R.drawable.chemistry,
            R.drawable.biology,
            R.drawable.mcq_test,
            R.drawable.imp_info,
            R.drawable.imp_info,
            R.drawable.mcq_test
    };

    int[] subjectIds = {
            4519,
            4550,
            4543,
            4742,
            4616,
            4669,
            4557,
            4747,
            4952,
            7315,
            15798
    };

    /**
     * For example, index 3 (Mock Test, id 4742) is enabled but not free, while index 8 (Important
     * Info) is neither enabled nor free.
     */
    boolean[] enabledFlags = {true,  true,  true, true, true, true, true, true, false, false,true};
    boolean[] freeFlags = {    true,  true,   true, false,true, true,true, false, false, false,false};

    String[] translaterHosts = {
            "translater_host",
            "translater_host",
            "translater_host",
            "translater_host",
            "translater_host",
            "translater_host",
            "translater_host",
            "translater_host",
            "translater_host",
            "translater_host",
            "translater_host"
    };
}
