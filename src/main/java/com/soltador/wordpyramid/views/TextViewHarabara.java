/*
 * A TextView that applies the FontManager.HARABARA_MAIS typeface in every constructor, whether it
 * is built in code or inflated from XML.
 */
package com.soltador.wordpyramid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.soltador.common.util.FontManager;

public class TextViewHarabara extends TextView {

    public TextViewHarabara(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont();
    }

    public TextViewHarabara(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setCustomFont();
    }

    public TextViewHarabara(final Context context) {
        super(context);
        setCustomFont();
    }

    private void setCustomFont() {

        // Any exception is swallowed, leaving the default typeface in place.
        try {

            setTypeface(FontManager.HARABARA_MAIS);

        } catch (Exception e) {
        }
    }

}
