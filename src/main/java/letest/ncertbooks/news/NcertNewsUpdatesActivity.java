package letest.ncertbooks.news;

import androidx.appcompat.app.AppCompatActivity;

public class NcertNewsUpdatesActivity extends AppCompatActivity {
}
