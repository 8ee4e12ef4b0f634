/*
 * Wraps the country list layout. bind looks up its single RecyclerView under the given root and
 * passes the root and the list to the constructor; getRoot hands the root back as the screen's
 * view.
 */
package com.alrotia.carmanagement.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import base.LayoutBinding;
import com.alrotia.carmanagement.R;

/**
 * The binding of fragment_select_country: the list of countries.
 */
public final class FragmentSelectCountryBinding implements LayoutBinding, ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvCountries;

  public FragmentSelectCountryBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.rvCountries = itemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectCountryBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.rvCountries};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // A missing list fails at once with an exception naming the id's resource, so the field is
      // never left null.
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // The root is cast to ConstraintLayout, so a layout with any other root type throws here.
    return new FragmentSelectCountryBinding((ConstraintLayout) rootView, (RecyclerView) views[0]);
  }
}
