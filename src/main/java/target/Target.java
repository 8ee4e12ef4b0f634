package target;

import android.graphics.drawable.Drawable;

/**
 * A place to put an arbitrary resource.
 */
public interface Target<R> extends c4.m_2 {
	void onLoadStarted(Drawable placeholder);

	void onLoadFailed(Drawable errorDrawable);

	void onResourceReady(R resource, h4.d_2<? super R> transition);

	void onLoadCleared(Drawable placeholder);

	/**
	 * Implementations must pass a size to cb; BaseTarget does so immediately.
	 */
	void getSize(SizeReadyCallback cb);

	void removeCallback(SizeReadyCallback cb);

	void setRequest(f4.c_2 request);

	f4.c_2 getRequest();
}
