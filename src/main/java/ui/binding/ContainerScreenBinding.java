/*
 * Keeps typed references to a screen's root layout, frame, back and close images and title text;
 * the constructor receives seven views but stores five, keeping no reference to the fragment
 * container or the barrier.
 */
package ui.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import base.LayoutBinding;

public final class ContainerScreenBinding implements LayoutBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final AppCompatTextView titleView;

  /**
   * Arguments are positional and differ from field order: fragmentContainer follows container and
   * barrier follows closeImage, so a caller must pass each view in its exact slot, not in field
   * order.
   */
  public ContainerScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull FragmentContainerView fragmentContainer,
      @NonNull AppCompatImageView backImage, @NonNull AppCompatImageView closeImage,
      @NonNull Barrier barrier, @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.container = container;
    this.backImage = backImage;
    this.closeImage = closeImage;
    this.titleView = titleView;
  }
}
