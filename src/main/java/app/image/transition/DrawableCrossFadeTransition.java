/*
 * Fades from an ImageView's current drawable to a new one. It stacks both drawables in a
 * TransitionDrawable, starts the fade with the stored duration and sets the result on the view. A
 * view with no drawable fades in from transparent. transition() always returns true, signalling
 * that it set the drawable itself.
 */
package app.image.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

import target.ImageViewTarget;
import target.ViewTarget;

/**
 * An animation that shows the given drawable in {@link android.widget.ImageView}
 * smoothly.
 */
public class DrawableCrossFadeTransition implements Transition {

  public final int duration;

  public final boolean crossFadeEnabled;

  public DrawableCrossFadeTransition(int duration, boolean crossFadeEnabled) {
    this.duration = duration;
    this.crossFadeEnabled = crossFadeEnabled;
  }

  @Override
  public boolean transition(Object current, Transition.ViewAdapter adapter) {
    // The adapter must be an ImageViewTarget, otherwise the cast throws ClassCastException.
    ViewTarget viewTarget = (ImageViewTarget) adapter;
    Drawable previous = ((ImageView) viewTarget.view).getDrawable();

    // A null drawable is replaced so that both layers of the TransitionDrawable are non-null.
    if (previous == null) {
      previous = new ColorDrawable(Color.TRANSPARENT);
    }

    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {previous,
        (Drawable) current });
    // When cross fade is off, the first layer stays opaque while the new one fades in over it.
    transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
    // Example: a duration of 300 fades the new drawable in over 300 milliseconds.
    transitionDrawable.startTransition(duration);
    ((ImageView) viewTarget.view).setImageDrawable(transitionDrawable);
    return true;
  }
}
