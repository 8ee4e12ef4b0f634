/*
 * Wraps one text view in a final field; the constructor stores it and exposes no root view.
 */
package ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import base.LayoutBinding;

public final class LabelBinding implements LayoutBinding {
  @NonNull
  public final AppCompatTextView labelText;

  public LabelBinding(@NonNull AppCompatTextView labelText) {
    this.labelText = labelText;
  }
}
