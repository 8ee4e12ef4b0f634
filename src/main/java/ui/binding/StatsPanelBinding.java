/*
 * Keeps the root frame and two text views of a stats panel, taken from twelve constructor
 * arguments.
 */
package ui.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import base.LayoutBinding;

public final class StatsPanelBinding implements LayoutBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  public StatsPanelBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView iconOne, @NonNull AppCompatImageView iconTwo,
      @NonNull AppCompatImageView iconThree, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView valueText,
      @NonNull AppCompatTextView messageText, @NonNull AppCompatTextView tagText,
      @NonNull AppCompatTextView footerText, @NonNull AppCompatTextView hintText,
      @NonNull AppCompatTextView captionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    // Filled from labelText, the sixth argument, not from an argument named subtitle; the three
    // icons and the six texts after labelText are not kept.
    this.subtitleText = labelText;
  }
}
