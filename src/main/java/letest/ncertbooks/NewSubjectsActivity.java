package letest.ncertbooks;

import android.view.Menu;

import androidx.fragment.app.Fragment;

import cbse.mcq.test.R;
import letest.ncertbooks.fragments.SubjectsFragment2;

/**
 * The subjects of a class as a list, or as a grid of classes: hosts SubjectsFragment2 with this
 * screen's extras, and gives it the downloaded-only item of the menu.
 */
public class NewSubjectsActivity extends SubjectsActivity {

    @Override
    protected Fragment newFragment() {
        return new SubjectsFragment2();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Holds the downloaded-only item.
        getMenuInflater().inflate(R.menu.menu_downloaded, menu);
        // Returning true makes the menu show.
        return true;
    }
}
