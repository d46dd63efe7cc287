/*
 * Animates scrolling of this LinearLayout's content with a Scroller: the scroll methods start an
 * animation, and computeScroll applies each frame's offset until the animation ends.
 */
package com.brivetor.stv.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class LinearLayoutSmoothScroll extends LinearLayout {

    public Scroller scroller;

    public LinearLayoutSmoothScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void smoothScrollBy(int dx, int dy, int duration) {
        scroller.startScroll(scroller.getFinalX(),
                scroller.getFinalY(), dx, dy, duration);
        invalidate();
    }

    public void smoothScrollTo(int dx, int dy, int duration) {
        // Offsets are measured from the Scroller's last target, not the current scroll: with final
        // X 100, smoothScrollTo(300, 0, d) scrolls by 200, and a call made mid-animation chains
        // from that target.
        int offsetX = dx - scroller.getFinalX();
        int offsetY = dy - scroller.getFinalY();
        smoothScrollBy(offsetX, offsetY, duration);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

}
