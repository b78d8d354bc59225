package com.galtenex.app.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithFont extends TextView {

    /**
     * Each constructor loads Bariol_Bold.otf from the assets root and builds a new Typeface for
     * every view. Nothing is cached, and a font change must be made in all three constructors.
     */
    public TextViewWithFont(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        Typeface fontsStyle;
        {
            fontsStyle = Typeface.createFromAsset(context.getAssets(), "Bariol_Bold.otf");
        }

        setTypeface(fontsStyle);
    }

    public TextViewWithFont(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        Typeface fontsStyle;
        {
            fontsStyle = Typeface.createFromAsset(context.getAssets(), "Bariol_Bold.otf");
        }

        setTypeface(fontsStyle);
    }

    public TextViewWithFont(Context context)
    {
        super(context);

        Typeface fontsStyle;
        {
            fontsStyle = Typeface.createFromAsset(context.getAssets(), "Bariol_Bold.otf");
        }

        setTypeface(fontsStyle);
    }
}
