/*
 * Watches the window's visible display height through a global layout listener on the activity's
 * decor view, and reports large changes to a KeyboardListener. The first layout pass only records
 * a baseline height. After that, any change of more than 200 pixels is reported with its size and
 * becomes the new baseline. watch() creates a watcher and sets its listener in one call.
 */
package app.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    public View decorView;
    public KeyboardListener listener;
    /**
     * Last accepted height. 0 means no pass has been measured yet, so the next pass only records
     * its height.
     */
    public int previousHeight;

    public KeyboardHeightWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        getDecorView2(KeyboardHeightWatcher.this).getWindowVisibleDisplayFrame(rect);
                        // Height in pixels of the part of the window left visible, which shrinks
                        // when something such as a soft keyboard covers it.
                        int height = rect.height();
                        if (previousHeight == 0) {
                            previousHeight = height;
                            return;
                        }

                        // Changes of 200 pixels or less return without moving the baseline, so
                        // small steps add up. For example, with a baseline of 1000, a height of
                        // 900 is ignored, and a later 750 differs by 250 and is reported as 250.
                        if (previousHeight == height) {
                            return;
                        } else if (previousHeight - height > 200) {
                            // The baseline moves even when no listener is set, so a listener set
                            // later only sees changes from the current height.
                            if (null != getListener(KeyboardHeightWatcher.this)) {
                                getListener(KeyboardHeightWatcher.this).onKeyboardHidden(previousHeight - height);
                            }
                            previousHeight = height;
                        } else if (height - previousHeight > 200) {
                            if (null != getListener(KeyboardHeightWatcher.this)) {
                                getListener(KeyboardHeightWatcher.this).onKeyboardShown(height - previousHeight);
                            }
                            previousHeight = height;
                        }
                    }
                });
    }

    public final void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * The new watcher is not returned. The layout listener registered in its constructor holds it,
     * so it keeps reporting while the decor view's observer keeps that listener.
     */
    public static void watch(Activity activity, KeyboardListener listener) {
        new KeyboardHeightWatcher(activity).setListener(listener);
    }
    public static View getDecorView2(KeyboardHeightWatcher keyboardHeightWatcher) {
        return keyboardHeightWatcher.decorView;
    }
    public static KeyboardHeightWatcher.KeyboardListener getListener(KeyboardHeightWatcher keyboardHeightWatcher) {
        return keyboardHeightWatcher.listener;
    }
}
