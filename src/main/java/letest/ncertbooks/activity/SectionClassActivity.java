package letest.ncertbooks.activity;

import letest.ncertbooks.SubCatActivity;

/**
 * The classes of a section (cat_id, title, tag_download): a level of the category tree.
 */
public class SectionClassActivity extends SubCatActivity {
}
