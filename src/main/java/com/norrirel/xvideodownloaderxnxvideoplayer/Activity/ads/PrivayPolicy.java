/*
 * Shows the privacy policy layout under a toolbar whose back arrow closes the screen.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity.ads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norrirel.xvideodownloaderxnxvideoplayer.R;

public class PrivayPolicy extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privay_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // finish returns to whichever screen opened this one.
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
