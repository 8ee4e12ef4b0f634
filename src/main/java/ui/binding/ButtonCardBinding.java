/*
 * Holds the root layout, the button and the image of a card in final fields, so callers reach
 * these views directly; the constructor only stores the three references it receives.
 */
package ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import base.LayoutBinding;

public final class ButtonCardBinding implements LayoutBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatImageView iconView;

  public ButtonCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull AppCompatImageView iconView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.iconView = iconView;
  }
}
