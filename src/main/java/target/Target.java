/*
 * Contract between a load request and where its resource goes: load callbacks, size lookup through
 * SizeReadyCallback, and the attached Request, plus the lifecycle events from LifecycleListener.
 */
package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

/**
 * A place to put an arbitrary resource.
 */
public interface Target<R> extends LifecycleListener {
	void onLoadStarted(Drawable placeholder);

	void onLoadFailed(Drawable errorDrawable);

	void onResourceReady(R resource, Transition<? super R> transition);

	void onLoadCleared(Drawable placeholder);

	void getSize(SizeReadyCallback cb);

	/**
	 * Withdraws a callback given to getSize.
	 */
	void removeCallback(SizeReadyCallback cb);

	void setRequest(Request request);

	Request getRequest();
}
