/*
 * Keeps a row's title and value text views as final fields; the constructor matches
 * SubtitleRowBinding's and likewise drops the root LinearLayout it receives.
 */
package ui.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import base.LayoutBinding;

public final class TitleRowBinding implements LayoutBinding {
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView valueText;

  public TitleRowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView valueText) {
    this.titleText = titleText;
    this.valueText = valueText;
  }
}
