/*
 * Glide RequestManager subclass that makes every builder it creates an app.net.RequestBuilder and
 * keeps its default options as app.net.RequestOptions.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager extends com.bumptech.glide.RequestManager {
	
	public RequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle,
						  com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public RequestBuilder<Bitmap> asBitmap() {
		// The cast relies on asBitmap going through the overridden as below.
		return (RequestBuilder<Bitmap>) super.asBitmap();
	}

	@Override
	public RequestBuilder<Drawable> asDrawable() {
		return (RequestBuilder<Drawable>) super.asDrawable();
	}

	/**
	 * Builders are created here, so the casts in asBitmap(), asDrawable() and load(String) hold only if the
	 * superclass routes through this method.
	 */
	@Override
	public <ResourceType> RequestBuilder<ResourceType> as(
			Class<ResourceType> resourceClass) {
			return new RequestBuilder<>(glide, this, resourceClass, context);
	}

	@Override
	public RequestBuilder<Drawable> load(String string) {
		return (RequestBuilder<Drawable>) super.load(string);
	}

	@Override
	public void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
		// Options already of this package's type pass through; others are copied onto a new
		// RequestOptions via apply, so what reaches the superclass is always the subclass.
		if (options instanceof RequestOptions) {
			super.setRequestOptions(options);
		} else {
			super.setRequestOptions(new RequestOptions().apply(options));
		}
	}
}
