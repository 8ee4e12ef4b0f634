/*
 * Holds the search field, loading bar and model list of the car-model picker layout, all found
 * under one root. bind finds each child by id, stops at the first one absent, and hands the views
 * to the constructor; getRoot returns the root for use as the screen's view.
 */
package com.alrotia.carmanagement.databinding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import base.LayoutBinding;
import com.alrotia.carmanagement.R;

/**
 * The binding of fragment_select_car_model. The three fields keep the argument order.
 */
public final class FragmentSelectCarModelBinding implements LayoutBinding, ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText edtSearch;

  @NonNull
  public final ProgressBar modelsLoading;

  @NonNull
  public final RecyclerView rvModel;

  public FragmentSelectCarModelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText searchInput, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.edtSearch = searchInput;
    this.modelsLoading = loadingBar;
    this.rvModel = itemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectCarModelBinding bind(@NonNull View rootView) {
    // The id order must match the indices read at the final cast: edtSearch at 0, modelsLoading at
    // 1, rvModel at 2. Reordering one without the other hands a view to the wrong cast, which
    // throws a ClassCastException.
    int[] ids = {R.id.edtSearch, R.id.modelsLoading, R.id.rvModel};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // The first id with no matching child ends the bind with that id's resource name in the
      // message, so later ids are never looked up.
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // The root itself must be a ConstraintLayout, or this cast throws.
    return new FragmentSelectCarModelBinding((ConstraintLayout) rootView, (AppCompatEditText) views[0], (ProgressBar) views[1], (RecyclerView) views[2]);
  }
}
