package app.image.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * A {@link TransitionFactory} that produces
 * {@link android.graphics.drawable.TransitionDrawable}s to complete an animation that shows the
 * given drawable in {@link android.widget.ImageView} smoothly.
 *
 * Resources from the memory cache get no transition, and cross fading is always disabled.
 */
public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
  /**
   * Fade length in milliseconds, passed on to TransitionDrawable.startTransition.
   */
  public final int duration;

  public DrawableCrossFadeTransition crossFadeTransition;

  public DrawableCrossFadeFactory(int duration, boolean cross) {
    this.duration = duration;
  }

  @Override
  public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
    Transition transition;
    // Resources served from the memory cache appear at once, with no animation.
    if (dataSource == DataSource.MEMORY_CACHE) {
      transition = NoTransition.NO_TRANSITION;
    } else {
      // Built lazily on first use and then reused for every later load. It holds only the duration
      // and the flag.
      if (crossFadeTransition == null) {
        crossFadeTransition = new DrawableCrossFadeTransition(duration, false);
      }
      transition = crossFadeTransition;
    }
    return transition;
  }
}
