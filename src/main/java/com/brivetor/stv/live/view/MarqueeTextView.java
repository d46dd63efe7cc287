/*
 * Keeps a TextView marquee running without real focus. The view is made focusable, isFocused
 * always reports true, and onFocusChanged ignores focus changes without calling super, so
 * TextView's own focus handling never runs.
 */
package com.brivetor.stv.live.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义textView用来实现跑马灯
 */
public class MarqueeTextView extends TextView {


	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	public MarqueeTextView(Context context) {
		super(context);
		setFocusable(true);
	}

	@Override
	public void onFocusChanged(boolean focused, int direction,
	                              Rect previouslyFocusedRect) {

	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
