package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * A {@link Target} that always asks for the original size of the resource and ignores
 * load and lifecycle events.
 */
public abstract class BaseTarget<Z> implements Target<Z> {
    public final int width;
    public final int height;

    public Request request;

    public BaseTarget() {
        // Both sides are fixed at Integer.MIN_VALUE, the original-size value named in the message.
        // Construction throws if Util.isValidDimensions rejects that pair.
        if (!Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: -2147483648 and height: -2147483648");
        }
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }

    @Override
    public final void setRequest(Request request) {
        this.request = request;
    }

    /**
     * Replies at once with the fixed size. Because the callback is never stored, removeCallback
     * has nothing to undo.
     */
    @Override
    public final void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(width, height);
    }

    @Override
    public final void removeCallback(SizeReadyCallback cb) {
        // Do nothing, we never retain a reference to the callback.
    }

    @Override
    public final Request getRequest() {
        return request;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Do nothing.
    }

    @Override
    public void onStart() {
        // Do nothing.
    }

    @Override
    public void onStop() {
        // Do nothing.
    }

    @Override
    public void onDestroy() {
        // Do nothing.
    }
}
