/*
 * Turns touch events on one view into gesture callbacks: single and double taps, vertical drags on
 * the left or right half, horizontal drags, two-finger pinch scaling, and an end event naming the
 * gesture type. The constructor registers the handler as the view's touch listener and creates a
 * WeakHandler whose delayed message 10 carries a pending single tap. ACTION_DOWN resets the
 * per-gesture state, and ACTION_MOVE classifies the drag once, then reports progress as a fraction
 * of the view size. ACTION_UP chooses tap or double tap, then falls through to the cancel cases
 * that report the end of a drag or pinch. Times come from PlayerManager.currentTimeMillis.
 */
package app.util;

import android.graphics.PointF;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.player.PlayerManager;

public class TouchGestureHandler implements View.OnTouchListener,
        MessageListener {

    public static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration
            .getDoubleTapTimeout();


    /**
     * Set on ACTION_DOWN; a release within 800 ms of it can count as a single tap.
     */
    public long lastUpTime = 0;
    /**
     * Time of the release that scheduled a pending single tap. It is reset to 0 after a double tap
     * or a drag, so the next release cannot pair with it.
     */
    public long lastClickTime = 0;
    /**
     * Finger distance when the pinch started; the pinch scale is the current span divided by this.
     */
    public float initialSpan = 0;
    /**
     * Set when a pinch starts; move events report a pinch scale only while it is non-null.
     */
    public PointF midPoint = null;
    /**
     * Raw screen position of ACTION_DOWN, used as the origin for drag distances and for choosing
     * the left or right half.
     */
    public float startX;
    public float startY;

    /**
     * Whether there was any movement since <code>ACTION_DOWN</code>.
     */
    public boolean moved = false;

    public boolean scaling = false;
    /**
     * 0 means undecided, 1 vertical drag and 2 horizontal drag. Once set, it stays until the next
     * ACTION_DOWN.
     */
    public int gestureMode = 0;
    public int viewHeight = 0;
    /**
     * Refreshed from the view during drags. ACTION_UP reuses the last value read to pick the left
     * or right end code.
     */
    public int viewWidth = 0;
    public View targetView = null;
    public GestureCallback callback = null;

    public WeakHandler handler;

    public interface GestureCallback {
        void onSingleTap();

        void onDoubleTap();

        void onHorizontalScroll(float percent);

        void onLeftVerticalScroll(float percent);

        void onRightVerticalScroll(float percent);

        void onGestureEnd(int gestureType);

        void onPointerMove(float xStartRawX, float xStartX, float yStartRawY, float yStartY);

        void onPinchScale(float scale);

    }

    public TouchGestureHandler(View targetView, GestureCallback callback) {
        this.targetView = targetView;
        this.callback = callback;
        this.targetView.setOnTouchListener(this);
        handler = new WeakHandler(this);
    }

    /**
     * Distance between pointers 0 and 1, so the event must carry at least two pointers; for
     * example, (0,0) and (30,40) give 50.
     */
    public static float getPointerSpan(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns half the offset from pointer 0 to pointer 1, not an absolute position; for example,
     * (10,10) and (30,50) give (10,20).
     */
    public static PointF getPointerMidpoint(MotionEvent event) {
        float x = (event.getX(1) - event.getX(0)) / 2;
        float y = (event.getY(1) - event.getY(0)) / 2;
        return new PointF(x, y);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Message 10 is the delayed single tap. It arrives only if no second release within
        // DOUBLE_TAP_TIMEOUT removed it.
        switch (msg.what) {
            case 10: {
                callback.onSingleTap();
            }
            break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // This press time sets the start of ACTION_UP's 800 ms single-tap window.
                lastUpTime = PlayerManager.getInstance().currentTimeMillis();
                midPoint = null;
                gestureMode = 0;
                moved = scaling = false;
                startX = event.getRawX();
                startY = event.getRawY();
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!scaling) {
                    initialSpan = getPointerSpan(event);
                    // A span of 10 px or less does not start a pinch, so a later
                    // ACTION_POINTER_DOWN can try again.
                    if (initialSpan > 10) {
                        midPoint = getPointerMidpoint(event);
                        scaling = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!scaling && !moved) {
                    // A release within DOUBLE_TAP_TIMEOUT of the previous tap cancels that pending
                    // single tap and reports a double tap instead. Otherwise, a press shorter than
                    // 800 ms schedules the single tap after DOUBLE_TAP_TIMEOUT, leaving room for a
                    // second tap. Longer presses report nothing.
                    if (PlayerManager.getInstance().currentTimeMillis() - this.lastClickTime < DOUBLE_TAP_TIMEOUT) {
                        //响应双击
                        handler.removeMessages(10);
                        callback.onDoubleTap();
                        this.lastClickTime = 0;
                    } else if (PlayerManager.getInstance().currentTimeMillis() - this.lastUpTime < 800) {
                        // 响应单击
                        handler.sendEmptyMessageDelayed(10, DOUBLE_TAP_TIMEOUT);
                        this.lastClickTime = PlayerManager.getInstance().currentTimeMillis();
                    }
                }
            // ACTION_UP has no break and falls through to here, so a release also ends drags and
            // pinches.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_HOVER_EXIT: {

                // Only gestures that moved report an end. A pinch that never saw ACTION_MOVE
                // leaves moved false and ends silently.
                if (scaling || moved) {
                    /*
                     *  Releasing moving gesture.
                     */

                    if (moved) {
                        /*
                        *  Reset Click Time.
                        * */
                        this.lastClickTime = 0;

                        // End codes: 0 horizontal, 1 left vertical, 2 right vertical, 3 pinch, 4 free move.
                        if (scaling) {
                            callback.onGestureEnd(3);
                        } else if (2 == gestureMode) {
                            callback.onGestureEnd(0);
                        } else if (1 == gestureMode) {
                            // The half is chosen from the press position against the width read
                            // during the last vertical move.
                            if (startX > viewWidth / 2) {
                                callback.onGestureEnd(2);
                            } else {
                                callback.onGestureEnd(1);
                            }
                        } else {
                            callback.onGestureEnd(4);
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:
                // Once a pinch starts, moves count only as pinch: no drag classification and no
                // onPointerMove.
                if (scaling) {
                    moved = true;
                    if (midPoint != null) {
                        if (event.getPointerCount() > 1) {
                            // Handling pinch scale.
                            float pinchScale = getPointerSpan(event) / initialSpan;
                            // For example, an initial span of 100 px and a current span of 150 px
                            // give 1.5.
                            callback.onPinchScale(pinchScale);
                        }
                    }
                } else {
                    if (0 == gestureMode) {
                        // Check Gesture type.
                        float degreeY = Math.abs(event.getRawY() - startY);
                        float degreeX = Math.abs(event.getRawX() - startX);
                        // The drag type is decided once either axis passes 20 px. A ratio dy/dx
                        // above 2 means vertical and below 0.5 means horizontal; for example, dx
                        // 30 and dy 90 give 3, so vertical. A ratio in between leaves gestureMode
                        // at 0 for the next move to retry, but moved is already true, so such a
                        // gesture ends with code 4.
                        if (degreeX > 20 || degreeY > 20) {
                            moved = true;
                            float rate = (degreeX < 1) ? 10 : Math.abs(degreeY / degreeX);
                            if (rate > 2) {
                                gestureMode = 1;
                            } else if (rate < 0.5) {
                                gestureMode = 2;
                            }
                        }
                    }
                    if (1 == gestureMode) {
                        viewHeight = targetView.getHeight();
                        viewWidth = targetView.getWidth();
                        Logger.info("GestureProcess", "UUUUUUUUUUU==>" + viewHeight + "," + viewWidth);
                        if (startX > viewWidth / 2) {
                            // Upward drags give positive fractions; for example, rising 270 px on
                            // a view 1080 px tall gives 0.25.
                            callback.onRightVerticalScroll((startY - event.getRawY()) / viewHeight);
                        } else {
                            callback.onLeftVerticalScroll((startY - event.getRawY()) / viewHeight);
                        }
                    } else if (2 == gestureMode) {
                        viewWidth = targetView.getWidth();
                        // Rightward drags are positive; for example, 480 px on a view 1920 px wide
                        // gives 0.25.
                        callback.onHorizontalScroll((event.getRawX() - startX) / viewWidth);
                    }
                    // Every non-pinch move reports raw positions, even before the 20 px threshold
                    // is passed.
                    callback.onPointerMove(event.getRawX(), startX,event.getRawY(),startY);
                }
                break;

            default: {

            }
            break;
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }


}
