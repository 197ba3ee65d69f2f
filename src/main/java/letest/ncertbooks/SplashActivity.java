package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: opens the home screen, handing on the extras of a tapped notification so the home
 * screen can open what the notification names, and the link of a shared package.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, HomeDashboard.class);
        // Launching from the icon gives no extras. A notification's keys pass on unchanged.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        // A null link leaves the home screen with no data, so it does not try to open a package.
        intent.setData(getIntent().getData());
        startActivity(intent);
        // Finishing keeps back on the home screen from returning here.
        finish();
    }
}
