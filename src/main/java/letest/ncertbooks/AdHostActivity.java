/*
 * Adds nothing to its parent activity; onStart only defers to the parent class.
 */
package letest.ncertbooks;

import com.midanix.AdsActivity;

public class AdHostActivity extends AdsActivity {
    @Override
    protected void onStart() {
        super.onStart();
    }
}
