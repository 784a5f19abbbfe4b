/*
 * Shows the activity_forget layout; no input handling or other logic is attached here.
 */
package com.galnonor.hisaberkhata;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ForgetActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
    }
}
