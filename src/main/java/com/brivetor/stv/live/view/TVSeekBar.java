/*
 * Extends the platform SeekBar so that each redraw works out where a floating label should sit
 * above the thumb. Instead of drawing that label, it passes the position and the current live and
 * play texts to a MoveTextListener. onMeasure caches the measured size and the clamp bounds minX
 * and maxX, which onDraw reads, so a measure pass has to come before the first draw. updateText
 * shortens and stores the texts, then invalidates the view, which leads back into onDraw and from
 * there to the listener. The bitmap decoded in the constructor supplies the width that both
 * measuring and drawing use.
 */
package com.brivetor.stv.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import com.brivetor.stv.blive.R;

@SuppressLint("AppCompatCustomView")
public class TVSeekBar extends SeekBar {
    public int textSize, textOffsetX, textOffsetY;
    public Paint textPaint, linePaint;
    public Paint timePaint;
    public String liveText;
    public String playText;
    public Bitmap timeshiftBitmap;
    public MoveTextListener listener;
    public Rect r;
    public int bitmapWidth;
    public int measuredWidth, measuredHeight;
    public float maxX, minX;

    public TVSeekBar(Context context) {
        this(context, null);
    }

    /**
     * 更新文字
     * @param liveText
     * @param playText
     */
    public void updateText(String liveText, String playText) {
        // Null or empty arguments keep the previous text. "Current:" is removed first. Play text
        // longer than 12 chars is cut to 12 plus "..", and live text longer than 15 chars is cut
        // to 15 plus "...", so a 20-char play text becomes 14 chars. The view is invalidated even
        // when nothing changed.
        String live;
        if(!TextUtils.isEmpty(playText)){
            playText = playText.replaceAll("Current:", "");
            if(playText.length()>12){
                live=playText.substring(0,12)+"..";
            }else{
                live=playText;
            }
            this.playText = live;
        }
        if(!TextUtils.isEmpty(liveText)){
            liveText = liveText.replaceAll("Current:", "");
            if(liveText.length()>15){
                live=liveText.substring(0,15)+"...";
            }else{
                live=liveText;
            }
            this.liveText = live;
        }
        invalidate();
    }
    /**
     * Returns the stored, shortened text, not the raw argument given to updateText.
     */
    public String getPlayText(){
        return playText;
    }


    /**
     * Runs on each redraw and always ends in exactly one drawMoveText call with y = 20, so the
     * listener hears about every frame.
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        r = getProgressDrawable().getBounds();

        float k;
        // All operands are ints, so the thumb offset is computed in integer pixels before the
        // float conversion. For example, width 1000, progress 30 and max 100 give k = 300.
        k = (r.width() * getProgress() / getMax());
        float x;
        int offset = 50;
        // With a 150-px bitmap, picOffsetX is (150 - 50) / 2 = 50, and x1 for the example above is
        // 300 + 50 = 350.
        int picOffsetX = (bitmapWidth - offset) / 2;
        float x1 = (r.width() * getProgress() / getMax() + picOffsetX);

        // Near the left edge the label is pinned at minX. With a 150-px bitmap, minX is 75, so any
        // k up to 75 gives x = 75.
        if(0 >= (k - minX)){
            x = minX;
            drawMoveText(x, 20);
        }else if((k + timeshiftBitmap.getWidth() / 2) >= (measuredWidth - textOffsetX)){
            x = maxX;
            drawMoveText(x, 20);
        }else{
            // In the middle range the label follows the thumb, shifted left by 100. The example
            // gives x = 350 - 100 = 250.
            x = (float) (x1 - 100);
            drawMoveText(x, 20);
        }
    }

    /**
     * Measures the view itself and derives the clamp bounds that onDraw uses.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);

        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthMeasureMode == MeasureSpec.EXACTLY) {
            width = measuredWidth;
        } else {
            // In any mode other than EXACTLY, the size is the view's current width plus padding,
            // which is just the padding before the first layout.
            width = getWidth() + getPaddingLeft() + getPaddingRight();
        }

        int height;
        if (heightMeasureMode == MeasureSpec.EXACTLY) {
            height = measuredHeight;
        } else {
            height = getHeight() + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(width, height);

        // For measuredWidth 1100, a 150-px bitmap and textOffsetX 65: maxX = 1100 - 75 - 65 = 960
        // and minX = 75. Both come from the spec size, whatever the mode.
        maxX = measuredWidth - timeshiftBitmap.getWidth() / 2 - textOffsetX;
        minX = timeshiftBitmap.getWidth() / 2;

    }

    /**
     * The listener is called on every draw. Passing null stops the callbacks without other effect.
     */
    public void setCallView(MoveTextListener listener){
        this.listener = listener;
    }

    public interface MoveTextListener{
        void showText(String liveText, String playTextTime, float x, float y);
    }

    public TVSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Dimension values are truncated to int. The bitmap is decoded here because onMeasure and
     * onDraw read its width, and bitmapWidth caches it for onDraw's offset.
     */
    public TVSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = (int) context.getResources().getDimension(R.dimen._20px_in720p);
        textOffsetX = (int) context.getResources().getDimension(R.dimen._65px_in720p);
        textOffsetY = (int) context.getResources().getDimension(R.dimen._15px_in720p);
        timeshiftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.timeshift_info);
        bitmapWidth = timeshiftBitmap.getWidth();

        linePaint = new Paint();
        linePaint.setStrokeWidth(15.0F);
        linePaint.setColor(Color.parseColor("#0597E6"));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(2.0F);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(textSize);

        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setStrokeWidth(2.0F);
        timePaint.setColor(Color.parseColor("#ffffff"));
        timePaint.setTextSize(textSize);

        // These texts are what the listener gets until updateText replaces them.
        setProgress(0);
        playText = "Load data";
        liveText = "Live";
    }

    /**
     * Takes a local copy of the listener so that the null check and the call use the same
     * reference. It shifts x left by textOffsetX and y down by textOffsetY, so if those are 65 and
     * 15, (250, 20) becomes (185, 35).
     */
    public final void drawMoveText(float x, float y) {
        Log.v("TVSeekBar", "onDrawMoveText_x==>" + (x - textOffsetX) + "onDrawMoveText_y==>" + (textOffsetY + y));
        MoveTextListener listener = this.listener;
        if(listener != null)
            listener.showText(liveText, playText, (x - textOffsetX), (textOffsetY + y));
    }
}
