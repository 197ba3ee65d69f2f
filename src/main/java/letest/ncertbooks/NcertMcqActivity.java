package letest.ncertbooks;

import androidx.fragment.app.Fragment;

import letest.ncertbooks.fragments.ImportantNotesFragment;

/**
 * The notes of a category (cat_id, title, show_date): hosts ImportantNotesFragment with this
 * screen's extras.
 */
public class NcertMcqActivity extends SubjectsActivity {

    @Override
    protected Fragment newFragment() {
        // A new fragment for each screen. SubjectsActivity hands it the extras and places it.
        return new ImportantNotesFragment();
    }
}
