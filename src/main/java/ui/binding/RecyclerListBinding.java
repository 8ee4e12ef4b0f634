package ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import base.LayoutBinding;

/**
 * Exposes only the list. The root layout argument is not kept.
 */
public final class RecyclerListBinding implements LayoutBinding {
  @NonNull
  public final RecyclerView itemList;

  public RecyclerListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView itemList) {
    this.itemList = itemList;
  }
}
