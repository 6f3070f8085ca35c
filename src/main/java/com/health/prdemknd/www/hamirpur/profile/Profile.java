/*
 * Shows the signed-up employee's name, id, post, school and address, read from the emp_dat
 * preferences that sign-up fills.
 */
package com.health.prdemknd.www.hamirpur.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.health.prdemknd.www.hamirpur.R;

/**
 * shows the signed up employee
 */
public class Profile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        // Keys not stored give empty text, so a field absent from the record still shows its
        // label, such as "School: " with nothing after it. The values are read once in onCreate
        // and are not refreshed while the screen stays open.
        SharedPreferences sp = getSharedPreferences("emp_dat", MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_name)).setText(sp.getString("teacher_name", ""));
        ((TextView) findViewById(R.id.tv_id)).setText("ID: " + sp.getString("teacher_id", ""));
        ((TextView) findViewById(R.id.tv_post)).setText("Post: " + sp.getString("post", ""));
        ((TextView) findViewById(R.id.tv_school)).setText("School: " + sp.getString("school_name", ""));
        ((TextView) findViewById(R.id.tv_address)).setText("Address: " + sp.getString("address", ""));
    }
}
