/*
 * Adds only the layout to BaseActivity, so the dashboard's behaviour comes from the fragment that
 * activity_main holds.
 */
package com.galtenex.app;

import android.os.Bundle;

/**
 * The dashboard's host: activity_main holds MainActivityFragment in CoordinatorLayout01.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
