/*
 * Final Glide RequestOptions subclass whose overrides call the superclass and cast the result
 * back, so chained option calls keep this type; RequestManager converts default options into it.
 */
package app.net;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

@SuppressWarnings("CheckResult")
public final class RequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

	@Override
	public RequestOptions lock() {
		// Returns this directly; Glide rejects changes to locked options, so lock after all
		// settings are made, or use autoClone.
		super.lock();
		return this;
	}

	@Override
	public RequestOptions optionalCenterCrop() {
		return (RequestOptions) super.optionalCenterCrop();
	}

	@Override
	public RequestOptions optionalFitCenter() {
		return (RequestOptions) super.optionalFitCenter();
	}

	@Override
	public RequestOptions optionalCenterInside() {
		return (RequestOptions) super.optionalCenterInside();
	}

	@Override
	public RequestOptions onlyRetrieveFromCache(boolean flag) {
		return (RequestOptions) super.onlyRetrieveFromCache(flag);
	}

	@Override
	public RequestOptions placeholder(int theme) {
		return (RequestOptions) super.placeholder(theme);
	}

	@Override
	public RequestOptions clone() {
		// The copy is not locked, so it can be changed even when this instance is.
		return (RequestOptions) super.clone();
	}

	@Override
	public RequestOptions sizeMultiplier(float sizeMultiplier) {
		// Scale factor from 0 to 1 applied to the target size.
		return (RequestOptions) super.sizeMultiplier(sizeMultiplier);
	}

	@Override
	public RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
		return (RequestOptions) super.diskCacheStrategy(diskCacheStrategy);
	}

	@Override
	public RequestOptions priority(Priority priority) {
		return (RequestOptions) super.priority(priority);
	}

	@Override
	public RequestOptions error(int value) {
		return (RequestOptions) super.error(value);
	}

	@Override
	public RequestOptions skipMemoryCache(boolean flag) {
		return (RequestOptions) super.skipMemoryCache(flag);
	}

	@Override
	public RequestOptions override(int overrideWidth, int overrideHeight) {
		// Pixel size that replaces the target's own size, e.g. override(200, 100).
		return (RequestOptions) super.override(overrideWidth, overrideHeight);
	}

	@Override
	public RequestOptions signature(com.bumptech.glide.load.Key signature) {
		return (RequestOptions) super.signature(signature);
	}

	@Override
	public <Y> RequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
		return (RequestOptions) super.set(option, value);
	}

	@Override
	public RequestOptions decode(Class<?> resourceClass) {
		return (RequestOptions) super.decode(resourceClass);
	}

	@Override
	public RequestOptions downsample(DownsampleStrategy strategy) {
		return (RequestOptions) super.downsample(strategy);
	}

	@Override
	public RequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
		return (RequestOptions) super.transform(transformation);
	}

	@Override
	public RequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
		// Copies the options set on other onto this one; where both set an option, other's value
		// wins.
		return (RequestOptions) super.apply(other);
	}

	@Override
	public RequestOptions autoClone() {
		// Locks the options and makes every later change work on a copy instead of throwing, so
		// shared defaults stay as they are.
		return (RequestOptions)super.autoClone();
	}
}
