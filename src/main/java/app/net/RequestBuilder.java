package app.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Overrides narrow return types to RequestBuilder<TranscodeType> so chains keep this type. Each
 * cast holds only while the superclass returns this builder or a copy of its runtime class.
 */
@SuppressLint("CheckResult")
public class RequestBuilder<TranscodeType> extends c.c.a.i_2<TranscodeType> implements Cloneable {

    /**
     * RequestManager.a(Class) creates instances of this class, which is what lets its casts
     * succeed.
     */
    public RequestBuilder(c.c.a.e_2 glide, c.c.a.j_2 requestManager,
                       Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public RequestBuilder<TranscodeType> D() {
        return (RequestBuilder<TranscodeType>) super.D();
    }

    @Override
    public RequestBuilder<TranscodeType> E() {
        return (RequestBuilder<TranscodeType>) super.E();
    }

    @Override
    public RequestBuilder<TranscodeType> F() {
        return (RequestBuilder<TranscodeType>) super.F();
    }

    @Override
    public RequestBuilder<TranscodeType> c(int theme) {
        return (RequestBuilder<TranscodeType>) super.c(theme);
    }

    @Override
    public RequestBuilder<TranscodeType> b(boolean flag) {
        return (RequestBuilder<TranscodeType>) super.b(flag);
    }

    @Override
    public RequestBuilder<TranscodeType> b() {
        return (RequestBuilder<TranscodeType>) super.b();
    }

    @Override
    public RequestBuilder<TranscodeType> clone() {
        // This relies on the superclass clone preserving the runtime class.
        return (RequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public RequestBuilder<TranscodeType> a(float sizeMultiplier) {
        return (RequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    public RequestBuilder<TranscodeType> a(c.c.a.o.j.h_2 diskCacheStrategy) {
        return (RequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    @Override
    public RequestBuilder<TranscodeType> a(Priority priority) {
        return (RequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public RequestBuilder<TranscodeType> a(int value) {
        return (RequestBuilder<TranscodeType>) super.a(value);
    }

    @Override
    public RequestBuilder<TranscodeType> a(boolean flag) {
        return (RequestBuilder<TranscodeType>) super.a(flag);
    }

    @Override
    public RequestBuilder<TranscodeType> a(int overrideWidth, int overrideHeight) {
        return (RequestBuilder<TranscodeType>) super.a(overrideWidth,
                overrideHeight);
    }

    @Override
    public RequestBuilder<TranscodeType> a(c.c.a.o.c_2 signature) {
        return (RequestBuilder<TranscodeType>) super.a(signature);
    }

    @Override
    public <Y> RequestBuilder<TranscodeType> a(
            c.c.a.o.d_2<Y> option, Y value) {
        return (RequestBuilder<TranscodeType>) super.a(option,
                value);
    }

    @Override
    public RequestBuilder<TranscodeType> a(
            Class<?> resourceClass) {
        return (RequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    public RequestBuilder<TranscodeType> a(
            DownsampleStrategy strategy) {
        return (RequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public RequestBuilder<TranscodeType> a(c.c.a.o.h_2<Bitmap> transformation) {
        return (RequestBuilder<TranscodeType>) super.a(transformation);
    }

    @Override
    public RequestBuilder<TranscodeType> a(c.c.a.s.a_2<?> other) {
        return (RequestBuilder<TranscodeType>) super.a(other);
    }

    @Override
    public RequestBuilder<TranscodeType> a(c.c.a.s.e_2<TranscodeType> requestListener) {
        // The superclass result is discarded and this builder is returned, so listener and model
        // setters always continue on this builder.
        super.a(requestListener);
        return this;
    }

    @Override
    public RequestBuilder<TranscodeType> a(Object model) {
        super.a(model);
        return this;
    }

    @Override
    public RequestBuilder<TranscodeType> a(String model) {
        // A String argument binds to this overload at compile time, not to a(Object).
        super.a(model);
        return this;
    }
}
