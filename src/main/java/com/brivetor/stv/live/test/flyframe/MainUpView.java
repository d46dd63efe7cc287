/*
 * A View with no drawing or behaviour of its own; its two constructors let it be created in code
 * or inflated from layout XML.
 */
package com.brivetor.stv.live.test.flyframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view the floating focus frame (c.f.a.a.u.flyframe.FlyItem) is measured against.
 */
public class MainUpView extends View {

    public MainUpView(Context context) {
        super(context);
    }

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
