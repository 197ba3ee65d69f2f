package letest.ncertbooks;

import letest.ncertbooks.activity.BaseActivity;

/**
 * Base of the content screens reached from the home drawer.
 */
public class BaseDrawerActivity extends BaseActivity {
}
