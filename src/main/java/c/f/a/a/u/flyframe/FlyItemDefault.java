/*
 * Draws a focus frame as two drawables stretched over the bound MainUpView. drawItem paints the
 * normal drawable and then the focus drawable over it. Each is stretched past the view's edges by
 * the drawable's own padding plus an extra padding rectangle. setMainUpView must supply the view
 * used for sizing before any draw, and attachMainUpView must supply the Context before the
 * resource-id setters; attaching does not set mainUpView.
 */
package c.f.a.a.u.flyframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brivetor.stv.live.test.flyframe.MainUpView;

public class FlyItemDefault extends FlyItem {

    //不获取焦点时的Drawable
    public Drawable normalDrawable;
    //获取焦点时的Drawable
    public Drawable focusDrawable;

    /**
     * Extra outward padding read by drawFocusFrame.
     */
    public RectF basePadding = new RectF(0, 0, 0, 0);
    /**
     * Extra outward padding read by drawNormalFrame.
     */
    public RectF focusPadding = new RectF(0, 0, 0, 0);

    //绑定的MainUpView
    public MainUpView mainUpView;
    //MainUpView中的上下文
    public Context context;

    @Override
    public boolean drawItem(Canvas canvas) {
        drawNormalFrame(canvas);
        drawFocusFrame(canvas);
        // Always returns false here; FlyViewItem's override returns true.
        return false;
    }

    @Override
    public void animateScale(View view, float sx, float sy) {

    }

    @Override
    public void attachMainUpView(MainUpView mainUpView) {
        // Keeps only the Context; mainUpView stays whatever setMainUpView stored.
        this.context = mainUpView.getContext();
    }


    @Override
    public void setFocusDrawableRes(int id) {
        try {
            // Needs the context from attachMainUpView; any failure is caught and the previous
            // focusDrawable is kept.
            focusDrawable = context.getResources().getDrawable(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Drawable getNormalDrawable() {
        return normalDrawable;
    }

    @Override
    public Drawable getFocusDrawable() {
        return focusDrawable;
    }

    public MainUpView getMainUpView() {
        return mainUpView;
    }

    @Override
    public void setNormalDrawableRes(int id) {
        try {
            normalDrawable = context.getResources().getDrawable(id);
        } catch (Exception e) {
            // Unlike setFocusDrawableRes, a failed load clears the normal drawable.
            normalDrawable = null;
            e.printStackTrace();
        }
    }

    public void drawNormalFrame(Canvas canvas) {
        Drawable bg = getNormalDrawable();
        if (bg != null) {
            // The normal frame grows by focusPadding, as the code reads it.
            RectF rect = getFocusPadding();
            int tw = getMainUpView().getWidth();
            int th = getMainUpView().getHeight();
            Rect pad = new Rect();
            bg.getPadding(pad);
            // Math.rint rounds to the nearest whole number and sends halves to even, so 2.5 gives
            // 2 and 3.5 gives 4.
            int pl = (int) Math.rint(rect.left);
            int pr = (int) Math.rint(rect.right);
            int pb = (int) Math.rint(rect.bottom);
            int pt = (int) Math.rint(rect.top);
            // For a 100x50 view with drawable padding 4 and focus padding 2 on every side, the
            // bounds are (-6, -6, 106, 56), so the drawable's own padding area sits outside the
            // view's edges.
            bg.setBounds(-pad.left - pl, -pad.top - pt, tw + pad.right + pr, th + pad.bottom + pb);
            bg.draw(canvas);
        }
    }

    @Override
    public void setFocusDrawable(Drawable drawable) {
        this.focusDrawable = drawable;
    }

    @Override
    public void setFocusPadding(Rect padding) {
        // Copies the values into the existing RectF, so the caller keeps its own Rect.
        this.focusPadding.set(padding);
    }

    @Override
    public void setNormalDrawable(Drawable drawable) {
        this.normalDrawable = drawable;
    }

    @Override
    public RectF getBasePadding() {
        // Returns the live object, so changing it alters later draws without a setter call.
        return basePadding;
    }

    @Override
    public void setBasePadding(Rect padding) {
        basePadding.set(padding);
    }

    public void drawFocusFrame(Canvas canvas) {
        Drawable focus = getFocusDrawable();
        if (focus != null) {
            //绘制焦点
            RectF rect = getBasePadding();
            //目标宽高
            int tw = getMainUpView().getWidth();
            int th = getMainUpView().getHeight();
            //获取Drawable内边距
            Rect opaticRect = new Rect();
            // A drawable with no padding reports 0 on all four sides, so its bounds are just the
            // view plus basePadding.
            focus.getPadding(opaticRect);

            int pl = (int) Math.rint(rect.left);
            int pr = (int) Math.rint(rect.right);
            int pb = (int) Math.rint(rect.bottom);
            int pt = (int) Math.rint(rect.top);
            // Same formula as drawNormalFrame, but with basePadding.
            focus.setBounds(-opaticRect.left - pl, -opaticRect.top - pt, tw + opaticRect.right + pr, th + opaticRect.bottom + pb);
            focus.draw(canvas);
        }
    }

    @Override
    public RectF getFocusPadding() {
        return focusPadding;
    }

    @Override
    public void setBasePadding(RectF padding) {
        this.basePadding.set(padding);
    }

    @Override
    public void setMainUpView(MainUpView mainUpView) {
        this.mainUpView = mainUpView;
    }
}
