/*
 * Glide RequestBuilder subclass whose overrides narrow each chained method's return type to this
 * class, so option calls can be chained without losing it. Each override calls the superclass and
 * casts the result; the cast holds because the superclass returns this builder or a clone of it,
 * and a clone keeps the runtime class. listener and load instead discard the superclass result and
 * return this. RequestManager.as creates these builders, so its asBitmap, asDrawable and load hand
 * them out.
 */
package app.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

@SuppressLint("CheckResult")
public class RequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * RequestManager.as(Class) creates instances of this class, which is what lets its casts
     * succeed.
     */
    public RequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager,
                       Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public RequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional variants apply the transformation only to resource types Glide knows how to
        // transform and skip the others instead of failing.
        return (RequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public RequestBuilder<TranscodeType> optionalFitCenter() {
        return (RequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public RequestBuilder<TranscodeType> optionalCenterInside() {
        return (RequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public RequestBuilder<TranscodeType> placeholder(int theme) {
        return (RequestBuilder<TranscodeType>) super.placeholder(theme);
    }

    @Override
    public RequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true, a load not found in the caches fails instead of fetching the source.
        return (RequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public RequestBuilder<TranscodeType> dontAnimate() {
        return (RequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public RequestBuilder<TranscodeType> clone() {
        return (RequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public RequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide accepts multipliers from 0 to 1 and scales the target size by it, e.g. 0.5 for a
        // 400 x 200 view loads at 200 x 100.
        return (RequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (RequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestBuilder<TranscodeType> priority(Priority priority) {
        return (RequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public RequestBuilder<TranscodeType> error(int value) {
        return (RequestBuilder<TranscodeType>) super.error(value);
    }

    @Override
    public RequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (RequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    @Override
    public RequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        // Fixed target size in pixels used instead of the view's size.
        return (RequestBuilder<TranscodeType>) super.override(overrideWidth,
                overrideHeight);
    }

    @Override
    public RequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key signature) {
        return (RequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    public <Y> RequestBuilder<TranscodeType> set(
            com.bumptech.glide.load.Option<Y> option, Y value) {
        // Y ties the value's type to the option, so an Option<Boolean> only accepts a Boolean.
        return (RequestBuilder<TranscodeType>) super.set(option,
                value);
    }

    @Override
    public RequestBuilder<TranscodeType> decode(
            Class<?> resourceClass) {
        return (RequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public RequestBuilder<TranscodeType> downsample(
            DownsampleStrategy strategy) {
        return (RequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public RequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (RequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public RequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // Copies the options set on other onto this builder; where both set an option, other's
        // value wins.
        return (RequestBuilder<TranscodeType>) super.apply(other);
    }

    @Override
    public RequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        super.listener(requestListener);
        // The superclass result is not used; chaining continues on this same builder.
        return this;
    }

    @Override
    public RequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        // Returns this rather than the superclass result, matching listener.
        return this;
    }

    @Override
    public RequestBuilder<TranscodeType> load(String model) {
        // A String argument binds to this overload at compile time, not to load(Object).
        super.load(model);
        return this;
    }
}
