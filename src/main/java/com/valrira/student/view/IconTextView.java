package com.valrira.student.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.valrira.student.util.IconFont;

/**
 * TextView that draws its text in the app's icon font, so glyph strings show as icons.
 */
public class IconTextView extends AppCompatTextView {

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the font the text keeps the default typeface.
        Typeface typeface = IconFont.getIconFontTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
