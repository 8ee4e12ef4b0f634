/*
 * Holds the three radio groups, an icon and three texts of an options screen; the constructor
 * takes sixteen views and keeps seven. The six radio buttons are not stored, so code reading a
 * choice must go through a group, for example its checked id.
 */
package ui.binding;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import base.LayoutBinding;

public final class RadioOptionsBinding implements LayoutBinding {
  @NonNull
  public final RadioGroup firstGroup;

  @NonNull
  public final RadioGroup secondGroup;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final RadioGroup thirdGroup;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * thirdGroup comes after the six buttons and the scroll view, so it is the twelfth argument
   * though the fourth field; rootView, scrollView and valueText are dropped.
   */
  public RadioOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup firstGroup, @NonNull RadioGroup secondGroup,
      @NonNull AppCompatImageView iconView, @NonNull RadioButton firstOptionButton,
      @NonNull RadioButton secondOptionButton, @NonNull RadioButton thirdOptionButton,
      @NonNull RadioButton fourthOptionButton, @NonNull RadioButton fifthOptionButton,
      @NonNull RadioButton sixthOptionButton, @NonNull ScrollView scrollView,
      @NonNull RadioGroup thirdGroup, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView descriptionText, @NonNull AppCompatTextView footerText,
      @NonNull TextView valueText) {
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.iconView = iconView;
    this.thirdGroup = thirdGroup;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
  }
}
