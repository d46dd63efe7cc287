/*
 * VideoView normally sizes itself to the video's aspect ratio; this subclass instead hands the
 * incoming width and height specs straight to setMeasuredDimension, so its size does not follow
 * the video.
 */
package com.brivetor.stv.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomerVideoView extends VideoView {
	
	public CustomerVideoView(Context context) {
		super(context);
	}

	public CustomerVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}
	
}
