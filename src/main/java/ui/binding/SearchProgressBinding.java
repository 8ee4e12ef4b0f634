package ui.binding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import base.LayoutBinding;

/**
 * Four of the eight arguments are kept. rootView is not stored, so container is the outermost view
 * this binding exposes.
 */
public final class SearchProgressBinding implements LayoutBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final AppCompatTextView emptyText;

  /**
   * clearButton, messageText and hintText are accepted but dropped. loadingBar comes after
   * clearButton, so adding or removing an argument shifts every later position.
   */
  public SearchProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull AppCompatEditText searchInput,
      @NonNull AppCompatImageView clearButton, @NonNull ProgressBar loadingBar,
      @NonNull AppCompatTextView emptyText, @NonNull AppCompatTextView messageText,
      @NonNull AppCompatTextView hintText) {
    this.container = container;
    this.searchInput = searchInput;
    this.loadingBar = loadingBar;
    this.emptyText = emptyText;
  }
}
