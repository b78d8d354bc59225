/*
 * Builds its screen entirely from the starting intent. Bg_color colours the root view, App_title
 * fills the title, and Picasso loads App_image, showing the people drawable while loading and on
 * failure.
 */
package com.galtenex.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * The screen that a dashboard card opens: the app's title and image on the app's colour.
 */
public class Top10Layout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top10);
        // Color.parseColor throws if Bg_color is absent or is not a colour string such as
        // "#E53935".
        findViewById(R.id.ll_top10).setBackgroundColor(Color.parseColor(getIntent().getStringExtra("Bg_color")));
        ((TextView) findViewById(R.id.tv_app_title)).setText(getIntent().getStringExtra("App_title"));
        Picasso.with(this)
                .load(getIntent().getStringExtra("App_image"))
                .error(R.drawable.people)
                .placeholder(R.drawable.people)
                .into((ImageView) findViewById(R.id.iv_app_image));
    }
}
