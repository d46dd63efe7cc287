/*
 * Extends the default frame with an optional focus View, painted scaled to the MainUpView's size,
 * and with a scale animation on a given view. drawItem picks the drawing order from drawOnTop, and
 * it paints the focus View only when drawOnTop is false, focusViewEnabled is true and focusView is
 * set. Attaching also hides the MainUpView.
 */
package c.f.a.a.u.flyframe;

import android.graphics.Canvas;
import android.view.View;

import com.brivetor.stv.live.test.flyframe.MainUpView;

/**
 * 漂浮框
 */

public class FlyViewItem extends FlyItemDefault {
    //漂浮View
    public View focusView;

    //动画时间
    public int animDuration = 300;
    //绘制时focus View是否被使用
    public boolean focusViewEnabled = false;
    //是否使用收缩动画
    public boolean scaleEnabled = true;
    //是否在最上层绘制
    public boolean drawOnTop;

    /**
     * Defaults to drawing the frames last, and with this setting the focus View is skipped.
     */
    public FlyViewItem() {
        drawOnTop = true;
    }

    @Override
    public void attachMainUpView(MainUpView mainUpView) {
        super.attachMainUpView(mainUpView);
        // INVISIBLE keeps the view's layout space but stops it from drawing itself.
        mainUpView.setVisibility(View.INVISIBLE);
    }


    public void drawFocusView(Canvas canvas) {
        View fo = this.focusView;
        canvas.save();
        // These factors fit the focus View to the frame: a 200-wide focus View in a 100-wide
        // MainUpView gives 0.5, and a zero-width focus View gives an infinite factor.
        float scaleX = getMainUpView().getWidth() / (float) fo.getWidth();
        float scaleY = getMainUpView().getHeight() / (float) fo.getHeight();
        canvas.scale(scaleX, scaleY);
        fo.draw(canvas);
        canvas.restore();
    }

    @Override
    public void animateScale(View view, float sx, float sy) {
        if (!scaleEnabled) {
            return;
        }
        if (view != null) {
            // Animates the view's own scale over animDuration milliseconds; a null view or
            // disabled scaling does nothing.
            view.animate().scaleX(sx).scaleY(sy).setDuration(animDuration).start();
        }
    }

    @Override
    public boolean drawItem(Canvas canvas) {
        canvas.save();
        if (!drawOnTop) {
            drawNormalFrame(canvas);
            drawFocusFrame(canvas);
        }
        // With drawOnTop false, the focus View is painted after the frames and covers them.
        if (focusView != null && (!drawOnTop) && focusViewEnabled) {
            drawFocusView(canvas);
        }
        if (drawOnTop) {
            drawNormalFrame(canvas);
            drawFocusFrame(canvas);
        }
        canvas.restore();
        return true;
    }
}
