/*
 * Changes two RecyclerView behaviors. On API 19, isInTouchMode reports true whenever neither the
 * list nor a child holds focus, and otherwise defers to the framework. Detaching from the window
 * skips RecyclerView's own detach work while no layout manager is set.
 */
package com.brivetor.stv.live.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView
 * 针对 Android 4.4 (API 19) 的焦点与触摸模式判断，这里重写相关方法
 */
public class RecyclerViewTV extends RecyclerView {

    public RecyclerViewTV(Context context) {
        this(context, null);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public boolean isInTouchMode() {
        if (Build.VERSION.SDK_INT == 19) {
            return    !hasFocus() || super.isInTouchMode();
        }
        return super.isInTouchMode();
    }


    @Override
    public void onDetachedFromWindow() {
        if (!(getLayoutManager() == null)) {
            super.onDetachedFromWindow();
        }
    }
}
