// Stand-in for TextureRenderView of ijkplayer's widget package (tv.danmaku.ijk.media.widget.media): a
// TextureView render view. Nothing is decoded, so the bound player gets no output surface; the view
// only keeps which player is bound. The surface callbacks come from RenderSurface.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TextureRenderView extends TextureView implements IRenderView {
    private final ISurfaceHolder surfaceHolder = new ISurfaceHolder() {
        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            boundPlayer = mp;
        }

        @Override
        public IRenderView getRenderView() {
            return TextureRenderView.this;
        }
    };
    private final RenderSurface surface = new RenderSurface(this, surfaceHolder);
    private IMediaPlayer boundPlayer;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int aspectRatio;

    public TextureRenderView(Context context) {
        super(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    /** A texture is scaled to the view, so playback need not wait for a resize. */
    @Override
    public boolean shouldWaitForResize() {
        return false;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // The stored sizes and aspect ratio never reach measurement, since onMeasure is not
        // overridden, and rotation only turns the view; ijkplayer's TextureRenderView feeds all of
        // them to its MeasureHelper when it measures.
        if (videoWidth > 0 && videoHeight > 0) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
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

    @Override
    public void setVideoRotation(int degree) {
        setRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public ISurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        surface.addCallback(callback);
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        surface.removeCallback(callback);
    }

    /** Lets go of the bound player. */
    public void release() {
        boundPlayer = null;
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
