package target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

/**
 * A base {@link ViewTarget} for {@link Target}s that wrap {@link ImageView}s.
 *
 * @param <Z>
 *            The type of resource that will be received by the {@link ViewTarget} and
 *            optionally shown in the wrapped {@link ImageView}.
 */
public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z>
        implements Transition.ViewAdapter {
    public Animatable animatable;

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        // If the transition is absent or returns false, the resource is set directly. Otherwise
        // the transition has shown it, and only the animation is handled here.
        if (transition == null || !transition.transition(resource, this)) {
            setResource(resource);
        } else if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // Clears the resource and the animatable reference before the placeholder replaces the
        // image.
        setResource(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        setResource(null);
        ((ImageView) view).setImageDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        sizeDeterminer.clearCallbacks();
        // Stops the animation before the reference is dropped, since setResource(null) only nulls
        // it.
        if (animatable != null) {
            animatable.stop();
        }
        setResource(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    public final void setResource(Z resource) {
        setImage(resource);
        // An Animatable resource starts playing as soon as it is set; anything else clears the
        // reference.
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    public abstract void setImage(Z resource);

    @Override
    public void onStart() {
        // onStart stops and onStop restarts the current animation; both do nothing when no
        // Animatable is shown.
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public void onStop() {
        if (animatable != null) {
            animatable.start();
        }
    }
}
