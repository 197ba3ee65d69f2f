package letest.ncertbooks;

import androidx.appcompat.app.AppCompatActivity;

public class NewSubjectsActivity extends AppCompatActivity {
}
