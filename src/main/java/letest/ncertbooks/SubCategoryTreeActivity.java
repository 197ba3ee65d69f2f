package letest.ncertbooks;

import androidx.appcompat.app.AppCompatActivity;

public class SubCategoryTreeActivity extends AppCompatActivity {
}
