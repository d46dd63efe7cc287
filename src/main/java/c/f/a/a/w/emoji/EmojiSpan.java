/*
 * Draws an emoji drawable inline in text at spanHeight high, with its width kept in proportion.
 * getDrawable loads and sizes the drawable once and sets bounds shifted down by verticalOffset.
 * getCachedDrawable holds the result through a WeakReference. draw moves the canvas to place it
 * and centres it in the line when the alignment is baseline.
 */
package c.f.a.a.w.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class EmojiSpan extends DynamicDrawableSpan {

    public final Context context;
    public final int resourceId;
    public final int spanHeight;
    public final int containerHeight;

    public Drawable drawable;
    public WeakReference<Drawable> drawableRef;

    public int drawableWidth;
    public int drawableHeight;
    public int verticalOffset;

    public EmojiSpan(Context context, int resourceId, int spanHeight, int verticalAlignment, int containerHeight) {
        super(verticalAlignment);
        this.context = context;
        this.resourceId = resourceId;
        this.spanHeight = spanHeight;
        this.drawableHeight = spanHeight;
        this.drawableWidth = spanHeight;
        this.containerHeight = containerHeight;
    }

    public final Drawable getCachedDrawable() {
        if (drawableRef == null || drawableRef.get() == null)
            drawableRef = new WeakReference<>(getDrawable());
        return drawableRef.get();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        // save and restore keep the translate from moving anything drawn after this span.
        canvas.save();
        // Default placement puts the drawable's bottom edge on the line bottom.
        int transY = bottom - b.getBounds().bottom;
        // 基线对齐时在行内垂直居中绘制
        if (mVerticalAlignment == ALIGN_BASELINE)
            transY = top + (bottom - top) / 2 - ((b.getBounds().bottom - b.getBounds().top) / 2) - (verticalOffset);
        // Example for the baseline case: top 0, bottom 40, drawable height 24 and offset 8 give 20
        // - 12 - 8 = 0, so bounds from 8 to 32 sit centred in the line.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            try {
                drawable = context.getResources().getDrawable(resourceId);
                drawableHeight = spanHeight;
                // Keeps the aspect ratio: a 64x48 image at spanHeight 24 gives 24 * 64 / 48 = 32
                // wide.
                drawableWidth = (drawableHeight * drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight();
                // Half the spare container height; containerHeight 40 with spanHeight 24 gives an
                // offset of 8.
                verticalOffset = (containerHeight - drawableHeight) / 2;
                drawable.setBounds(0, verticalOffset, drawableWidth, drawableHeight + verticalOffset);
            } catch (Exception e) {
            }

        }
        return drawable;
    }

}
