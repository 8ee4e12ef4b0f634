/*
 * Stores a footer's divider and two text views from constructor arguments; rootView is accepted
 * but not kept.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import base.LayoutBinding;

public final class FooterBinding implements LayoutBinding {
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  /**
   * Every final field must be set once on each path, so both branches assign all three; variant 1
   * and any other value give the same fields.
   */
  public FooterBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull TextView statusText, @NonNull TextView actionText, int variant) {
    // Both layout variants bind the same views.
    if (variant != 1) {
      this.dividerView = dividerView;
      this.leftText = statusText;
      this.rightText = actionText;
      // Without this return, the assignments below would set the final fields a second time, which
      // does not compile.
      return;
    }
    this.dividerView = dividerView;
    this.leftText = statusText;
    this.rightText = actionText;
  }
}
