// Stand-in for DanmakuFlameMaster's BaseCacheStuffer (master.flame.danmaku.danmaku.model.android): how
// an item is measured and drawn, with the Proxy told before an item is first drawn and when it is let
// go. Plain text is drawn on one line; Spanned text (with image spans) through a layout.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    /** Width of the item's text with the paint set up for it. */
    public float measureWidth(BaseDanmaku danmaku, TextPaint paint) {
        if (danmaku.text == null) {
            return 0;
        }
        if (danmaku.text instanceof Spanned) {
            return Layout.getDesiredWidth(danmaku.text, paint) + 2 * danmaku.padding;
        }
        return paint.measureText(danmaku.text.toString()) + 2 * danmaku.padding;
    }

    /** Draws the item with its left top corner at (left, top). */
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        if (danmaku.text == null) {
            return;
        }
        if (danmaku.textShadowColor != 0) {
            paint.setShadowLayer(2f, 1f, 1f, danmaku.textShadowColor);
        } else {
            paint.clearShadowLayer();
        }
        paint.setColor(danmaku.textColor);
        if (danmaku.text instanceof Spanned) {
            int width = (int) Math.ceil(Layout.getDesiredWidth(danmaku.text, paint)) + 1;
            StaticLayout layout = StaticLayout.Builder
                    .obtain(danmaku.text, 0, danmaku.text.length(), paint, width)
                    .setIncludePad(false)
                    .build();
            canvas.save();
            canvas.translate(left + danmaku.padding, top + danmaku.padding);
            layout.draw(canvas);
            canvas.restore();
        } else {
            canvas.drawText(danmaku.text.toString(), left + danmaku.padding,
                    top + danmaku.padding - paint.ascent(), paint);
        }
    }
}
