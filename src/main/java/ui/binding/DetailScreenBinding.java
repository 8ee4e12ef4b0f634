package ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import base.LayoutBinding;

/**
 * Only eight of the sixteen constructor arguments become fields. rootView itself is not stored, so
 * headerLayout is the outermost layout reachable from here.
 */
public final class DetailScreenBinding implements LayoutBinding {
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView descriptionText;

  /**
   * headerLayout is the sixth argument but is assigned first. Callers must follow this parameter
   * order, not the field order. scrollContainer and six of the text views are accepted and then
   * dropped.
   */
  public DetailScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton backButton, @NonNull AppCompatImageView imageOne,
      @NonNull AppCompatImageView imageTwo, @NonNull AppCompatImageView imageThree,
      @NonNull ConstraintLayout headerLayout, @NonNull RecyclerView itemList,
      @NonNull NestedScrollView scrollContainer, @NonNull AppCompatTextView secondarySubtitleText,
      @NonNull AppCompatTextView valueText, @NonNull AppCompatTextView ratingText,
      @NonNull AppCompatTextView typeText, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatTextView captionText, @NonNull AppCompatTextView descriptionText,
      @NonNull AppCompatTextView subtitleText) {
    this.headerLayout = headerLayout;
    this.backButton = backButton;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.itemList = itemList;
    this.nameText = nameText;
    this.descriptionText = descriptionText;
  }
}
