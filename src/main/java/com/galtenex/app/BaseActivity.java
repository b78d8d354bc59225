/*
 * Gives every screen that extends it a translucent status bar coloured colorPrimaryDark.
 * getSystemBarTint() returns null until onCreate has run, because the tint manager is only built
 * there.
 */
package com.galtenex.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Base of the app's screens: it makes the status bar translucent and tints it through its own
 * SystemBarTintManager, which fragments read back with getSystemBarTint().
 */
public class BaseActivity extends AppCompatActivity {
    private SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent flag is set before the tint manager is built, so the manager finds a
        // status bar it can draw its tint behind.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    public SystemBarTintManager getSystemBarTint() {
        return tintManager;
    }
}
