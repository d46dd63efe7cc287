package app.net;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Each override narrows the return type to RequestOptions so chained calls keep this type. The
 * casts hold only while the superclass returns this instance or a copy of its runtime class.
 */
@SuppressWarnings("CheckResult")
public final class RequestOptions extends c.c.a.s.f_2 implements Cloneable {

	@Override
	public RequestOptions C() {
		// Returns this rather than the superclass result, so the chain stays on this object.
		super.C();
		return this;
	}

	@Override
	public RequestOptions D() {
		return (RequestOptions) super.D();
	}

	@Override
	public RequestOptions E() {
		return (RequestOptions) super.E();
	}

	@Override
	public RequestOptions F() {
		return (RequestOptions) super.F();
	}

	@Override
	public RequestOptions b(boolean flag) {
		return (RequestOptions) super.b(flag);
	}

	@Override
	public RequestOptions c(int theme) {
		return (RequestOptions) super.c(theme);
	}

	@Override
	public RequestOptions clone() {
		// The cast works only if the superclass clone keeps the runtime class, as Object.clone
		// does.
		return (RequestOptions) super.clone();
	}

	@Override
	public RequestOptions a(float sizeMultiplier) {
		return (RequestOptions) super.a(sizeMultiplier);
	}

	@Override
	public RequestOptions a(c.c.a.o.j.h_2 diskCacheStrategy) {
		return (RequestOptions) super.a(diskCacheStrategy);
	}

	@Override
	public RequestOptions a(Priority priority) {
		return (RequestOptions) super.a(priority);
	}

	@Override
	public RequestOptions a(int value) {
		return (RequestOptions) super.a(value);
	}

	@Override
	public RequestOptions a(boolean flag) {
		return (RequestOptions) super.a(flag);
	}

	@Override
	public RequestOptions a(int overrideWidth, int overrideHeight) {
		return (RequestOptions) super.a(overrideWidth, overrideHeight);
	}

	@Override
	public RequestOptions a(c.c.a.o.c_2 signature) {
		return (RequestOptions) super.a(signature);
	}

	@Override
	public <Y> RequestOptions a(c.c.a.o.d_2<Y> option, Y value) {
		return (RequestOptions) super.a(option, value);
	}

	@Override
	public RequestOptions a(Class<?> resourceClass) {
		return (RequestOptions) super.a(resourceClass);
	}

	@Override
	public RequestOptions a(DownsampleStrategy strategy) {
		return (RequestOptions) super.a(strategy);
	}

	@Override
	public RequestOptions a(c.c.a.o.h_2<Bitmap> transformation) {
		return (RequestOptions) super.a(transformation);
	}

	@Override
	public RequestOptions a(c.c.a.s.a_2<?> other) {
		return (RequestOptions) super.a(other);
	}

	@Override
	public RequestOptions a() {
		return (RequestOptions)super.a();
	}
}
