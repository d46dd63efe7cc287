package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager extends c.c.a.j_2 {
	
	public RequestManager(c.c.a.e_2 glide, c.c.a.p.h_2 lifecycle,
						  c.c.a.p.l_2 treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public RequestBuilder<Bitmap> b() {
		return (RequestBuilder<Bitmap>) super.b();
	}

	@Override
	public RequestBuilder<Drawable> c() {
		return (RequestBuilder<Drawable>) super.c();
	}

	/**
	 * Builders are created here, so the casts in b(), c() and a(String) hold only if the
	 * superclass routes through this method.
	 */
	@Override
	public <ResourceType> RequestBuilder<ResourceType> a(
			Class<ResourceType> resourceClass) {
			return new RequestBuilder<>(a, this, resourceClass, b);
	}

	@Override
	public RequestBuilder<Drawable> a(String string) {
		return (RequestBuilder<Drawable>) super.a(string);
	}

	/**
	 * Options of any other type are first copied into a new RequestOptions, so the superclass only
	 * ever receives RequestOptions from here.
	 */
	@Override
	public void a(c.c.a.s.f_2 options) {
		if (options instanceof RequestOptions) {
			super.a(options);
		} else {
			super.a(new RequestOptions().a(options));
		}
	}
}
