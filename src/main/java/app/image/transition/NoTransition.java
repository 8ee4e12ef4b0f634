package app.image.transition;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.Transition.ViewAdapter;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * A {@link Transition} that does no work and returns false, so the target
 * has to be responsible for setting the drawable.
 * @param <R> The type of resource this {@link Transition} can handle.
 */
public class NoTransition<R> implements Transition<R> {
  /**
   * Shared stateless instances; every call returns the same objects.
   */
  public static final TransitionFactory<?> NO_TRANSITION_FACTORY =
      new NoTransitionFactory<>();

  public static final NoTransition<?> NO_TRANSITION = new NoTransition<>();

  @Override
  public boolean transition(R current, ViewAdapter adapter) {
    // Do nothing.
    return false;
  }

  public static class NoTransitionFactory<R> implements TransitionFactory<R> {

    @Override
    @SuppressWarnings("unchecked")
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
      // The unchecked cast holds for any R because transition never touches its arguments.
      return (Transition<R>) NO_TRANSITION;
    }
  }
}
