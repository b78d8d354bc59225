/*
 * Text view that applies the bold font from the app's assets whichever constructor builds it, so
 * views from layouts and from code get the same face.
 */
package com.galtenex.app.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithFont extends TextView {

    public TextViewWithFont(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The font is loaded from assets again for every instance, so the file name must match an
        // asset.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Bariol_Bold.otf"));
    }

    public TextViewWithFont(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        setTypeface(Typeface.createFromAsset(context.getAssets(), "Bariol_Bold.otf"));
    }

    public TextViewWithFont(Context context)
    {
        super(context);

        setTypeface(Typeface.createFromAsset(context.getAssets(), "Bariol_Bold.otf"));
    }
}
