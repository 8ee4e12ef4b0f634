/*
 * Stores a row's title and value text views from the constructor; the root LinearLayout is
 * accepted but not kept, so this binding gives no access to the row itself.
 */
package ui.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import base.LayoutBinding;

public final class SubtitleRowBinding implements LayoutBinding {
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView valueText;

  public SubtitleRowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView valueText) {
    this.titleText = titleText;
    this.valueText = valueText;
  }
}
