package letest.ncertbooks;

import androidx.appcompat.app.AppCompatActivity;

public class NcertMcqActivity extends AppCompatActivity {
}
