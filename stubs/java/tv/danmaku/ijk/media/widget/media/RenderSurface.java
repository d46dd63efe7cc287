// Part of the stand-in for ijkplayer's render views (tv.danmaku.ijk.media.widget.media): the surface
// state both render views share. Nothing is drawn; the surface counts as created while the view is
// attached to a window, and the callbacks hear of it on the main looper as a real surface would
// report: created and changed (view size) on attach or when added, changed on resize, destroyed on
// detach.
package tv.danmaku.ijk.media.widget.media;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

final class RenderSurface {
    private final View view;
    private final IRenderView.ISurfaceHolder holder;
    private final CopyOnWriteArrayList<IRenderView.IRenderCallback> callbacks =
            new CopyOnWriteArrayList<IRenderView.IRenderCallback>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean created;

    RenderSurface(View view, IRenderView.ISurfaceHolder holder) {
        this.view = view;
        this.holder = holder;
    }

    void addCallback(final IRenderView.IRenderCallback callback) {
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        if (created) {
            // A callback added after the surface exists hears onSurfaceCreated and
            // onSurfaceChanged later, on the main looper, whereas ijkplayer's render views call
            // them on the spot inside addRenderCallback.
            postCreated(callback);
        }
    }

    void removeCallback(IRenderView.IRenderCallback callback) {
        callbacks.remove(callback);
    }

    void onAttached() {
        created = true;
        for (IRenderView.IRenderCallback callback : callbacks) {
            postCreated(callback);
        }
    }

    void onSizeChanged(final int width, final int height) {
        if (!created) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!created) {
                    return;
                }
                for (IRenderView.IRenderCallback callback : callbacks) {
                    callback.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
                }
            }
        });
    }

    void onDetached() {
        if (!created) {
            return;
        }
        created = false;
        for (IRenderView.IRenderCallback callback : callbacks) {
            callback.onSurfaceDestroyed(holder);
        }
    }

    private void postCreated(final IRenderView.IRenderCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!created || !callbacks.contains(callback)) {
                    return;
                }
                int width = view.getWidth();
                int height = view.getHeight();
                callback.onSurfaceCreated(holder, width, height);
                callback.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
            }
        });
    }
}
