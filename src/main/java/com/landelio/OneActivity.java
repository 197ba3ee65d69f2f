/*
 * Activity that only shows the activity_one layout when it is created.
 */
package com.landelio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class OneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);
    }
}
