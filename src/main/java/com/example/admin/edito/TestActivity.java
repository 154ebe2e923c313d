/*
 * Minimal screen that inflates activity_test and looks up its button into btn, without attaching
 * any listener.
 */
package com.example.admin.edito;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

public class TestActivity extends AppCompatActivity {
    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        btn = findViewById(R.id.btn);



    }
}
