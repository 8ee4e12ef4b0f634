package ui.binding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import base.LayoutBinding;

/**
 * rootView is accepted but not stored. The three fields keep the argument order.
 */
public final class ListSearchBinding implements LayoutBinding {
  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView itemList;

  public ListSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText searchInput, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView itemList) {
    this.searchInput = searchInput;
    this.loadingBar = loadingBar;
    this.itemList = itemList;
  }
}
