/*
 * Holds typed references to a detail screen's header, continue button, close and logo images, item
 * list, and privacy and terms texts. The constructor takes sixteen views and keeps eight. The root
 * layout, the scroll container and six text views are accepted but not stored, so the binding
 * exposes no root view.
 */
package ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import base.LayoutBinding;

public final class DetailScreenBinding implements LayoutBinding {
  /**
   * Comes from the sixth argument, not from rootView, which has the same type and comes first;
   * passing the two in swapped order would still compile.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final AppCompatImageView footerLogoImage;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final AppCompatTextView privacyText;

  @NonNull
  public final AppCompatTextView termsText;

  /**
   * Several neighbouring arguments are AppCompatTextViews, so privacyText and termsText, the
   * thirteenth and fifteenth arguments, must be passed in exactly those positions.
   */
  public DetailScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton continueButton, @NonNull AppCompatImageView closeImage,
      @NonNull AppCompatImageView logoImage, @NonNull AppCompatImageView footerLogoImage,
      @NonNull ConstraintLayout headerLayout, @NonNull RecyclerView itemList,
      @NonNull NestedScrollView scrollContainer, @NonNull AppCompatTextView firstItemText,
      @NonNull AppCompatTextView secondItemText, @NonNull AppCompatTextView thirdItemText,
      @NonNull AppCompatTextView fourthItemText, @NonNull AppCompatTextView privacyText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView termsText,
      @NonNull AppCompatTextView titleText) {
    this.headerLayout = headerLayout;
    this.continueButton = continueButton;
    this.closeImage = closeImage;
    this.logoImage = logoImage;
    this.footerLogoImage = footerLogoImage;
    this.itemList = itemList;
    this.privacyText = privacyText;
    this.termsText = termsText;
  }
}
