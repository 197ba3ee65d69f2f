package letest.ncertbooks;

import androidx.appcompat.app.AppCompatActivity;

public class SubCatActivity extends AppCompatActivity {
}
