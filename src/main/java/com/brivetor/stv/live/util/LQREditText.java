/*
 * Adds nothing to EditText; the three constructors pass straight to the superclass, so the field
 * can be built in code or inflated from XML, with or without a default style attribute.
 */
package com.brivetor.stv.live.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the password screen (layout configura). It behaves as a plain EditText.
 */
public class LQREditText extends EditText {

    public LQREditText(Context context) {
        super(context);
    }

    public LQREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LQREditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
