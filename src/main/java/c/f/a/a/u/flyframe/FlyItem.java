/*
 * Abstract contract for a focus frame drawn for a MainUpView. It holds a normal and a focus
 * drawable, each set directly or by resource id, and paddings that push their edges outward. It
 * also has a scale-animation hook and drawItem, which paints the frame onto a canvas.
 */
package c.f.a.a.u.flyframe;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brivetor.stv.live.test.flyframe.MainUpView;

/**
 * 漂浮框
 */
public abstract class FlyItem {

    public abstract void setNormalDrawable(Drawable drawable);

    public abstract Drawable getNormalDrawable();

    public abstract void setFocusDrawable(Drawable drawable);

    public abstract Drawable getFocusDrawable();

    /**
     * 不获取焦点的区域Drawable
     *
     * @param id Drawable ID
     */
    public abstract void setNormalDrawableRes(int id);

    /**
     * 获取焦点区域的Drawable
     *
     * @param id Drawable ID
     */
    public abstract void setFocusDrawableRes(int id);

    /**
     * In FlyItemDefault this padding widens the normal drawable, not the focus one.
     */
    public abstract RectF getFocusPadding();

    public abstract void setFocusPadding(Rect padding);

    /**
     * In FlyItemDefault this padding widens the focus drawable.
     */
    public abstract RectF getBasePadding();

    public abstract void setBasePadding(Rect padding);

    public abstract void setBasePadding(RectF padding);

    /**
     * sx and sy are the target scale factors for the given view.
     */
    public abstract void animateScale(View view, float sx, float sy);

    public abstract void attachMainUpView(MainUpView mainUpView);

    public abstract void setMainUpView(MainUpView mainUpView);

    /**
     * 绘制这个Drawable
     */
    public abstract boolean drawItem(Canvas canvas);

}
