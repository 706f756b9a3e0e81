/*
 * An AppCompatTextView that sets the FontManager.ROBOTO_MEDIUM typeface from each constructor, so
 * XML-inflated and code-built instances look the same.
 */
package com.soltador.wordpyramid.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.soltador.common.util.FontManager;

public class TextViewRoboto extends AppCompatTextView {

    public TextViewRoboto(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont();
    }

    public TextViewRoboto(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setCustomFont();
    }

    public TextViewRoboto(final Context context) {
        super(context);
        setCustomFont();
    }

    private void setCustomFont() {

        // Exceptions from setting the typeface are ignored, so the view keeps its default font.
        try {
            setTypeface(FontManager.ROBOTO_MEDIUM);

        } catch (Exception e) {
        }
    }

}
