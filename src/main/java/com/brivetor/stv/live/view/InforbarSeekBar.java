/*
 * SeekBar that returns false from onTouchEvent, so touches are neither consumed nor able to move
 * the thumb; progress still changes through setProgress or inherited key handling.
 */
package com.brivetor.stv.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class InforbarSeekBar extends SeekBar {

	public InforbarSeekBar(Context context) {
		super(context);
	}

	public InforbarSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InforbarSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
}
