package letest.ncertbooks;

import androidx.fragment.app.Fragment;

import letest.ncertbooks.fragments.CategoryListFragment;

/**
 * A category of the tree (cat_id, host_type, title): hosts CategoryListFragment with this screen's
 * extras; the fragment shows its own title bar.
 */
public class SubCategoryTreeActivity extends SubjectsActivity {

    @Override
    protected Fragment newFragment() {
        // The fragment draws its own title bar, while this screen still sets the action bar from
        // "title".
        return new CategoryListFragment();
    }
}
