/*
 * Text view that sets the medium-weight font from the app's assets in each of its three
 * constructors, for use in layouts or code.
 */
package com.galtenex.app.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithThinFont extends TextView {

    public TextViewWithThinFont(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Each new view reads the font asset again, and changing the face means editing all three
        // constructors.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "AvenirNextLTPro-Medium.otf"));
    }

    public TextViewWithThinFont(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        setTypeface(Typeface.createFromAsset(context.getAssets(), "AvenirNextLTPro-Medium.otf"));
    }

    public TextViewWithThinFont(Context context)
    {
        super(context);

        setTypeface(Typeface.createFromAsset(context.getAssets(), "AvenirNextLTPro-Medium.otf"));
    }
}
