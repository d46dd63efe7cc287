// Stand-in for SurfaceRenderView of ijkplayer's widget package (tv.danmaku.ijk.media.widget.media): a
// SurfaceView render view. The bound player gets the view's SurfaceHolder as its display; the
// surface callbacks come from RenderSurface.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SurfaceRenderView extends SurfaceView implements IRenderView {
    private final ISurfaceHolder surfaceHolder = new ISurfaceHolder() {
        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp != null) {
                boundPlayer = mp;
                mp.setDisplay(getHolder());
            }
        }

        @Override
        public IRenderView getRenderView() {
            return SurfaceRenderView.this;
        }
    };
    private final RenderSurface surface = new RenderSurface(this, surfaceHolder);
    private IMediaPlayer boundPlayer;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int videoRotation;
    private int aspectRatio;

    public SurfaceRenderView(Context context) {
        super(context);
    }

    public SurfaceRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    /** A SurfaceView surface takes the video size, so playback waits for it. */
    @Override
    public boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            // The stored video size, sample aspect ratio and aspect ratio never shape the layout,
            // since onMeasure is not overridden, unlike ijkplayer's SurfaceRenderView, which
            // measures itself from them through its MeasureHelper.
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            this.videoSarNum = videoSarNum;
            this.videoSarDen = videoSarDen;
            requestLayout();
        }
    }

    /** A SurfaceView cannot rotate its content. */
    @Override
    public void setVideoRotation(int degree) {
        videoRotation = degree;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        surface.addCallback(callback);
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        surface.removeCallback(callback);
    }

    /** Takes the display away from the bound player. */
    public void release() {
        if (boundPlayer != null) {
            boundPlayer.setDisplay(null);
            boundPlayer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        surface.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        surface.onDetached();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        surface.onSizeChanged(w, h);
    }
}
