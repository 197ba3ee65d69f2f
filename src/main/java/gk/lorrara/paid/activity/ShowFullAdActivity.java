/*
 * Closes itself as soon as it is created, by calling onBackPressed right after BaseActivity's
 * onCreate.
 */
package gk.lorrara.paid.activity;

import android.os.Bundle;

import com.midanix.BaseActivity;

public class ShowFullAdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBackPressed();
    }
}
