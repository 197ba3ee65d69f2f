package letest.ncertbooks;

import androidx.appcompat.app.AppCompatActivity;

public class ResultListActivity extends AppCompatActivity {
}
