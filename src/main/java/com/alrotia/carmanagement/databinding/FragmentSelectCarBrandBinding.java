/*
 * Binds fragment_select_car_brand. bind looks up eight child ids under a ConstraintLayout root in
 * a fixed order and throws a NullPointerException naming the first one that is missing. It passes
 * the views as one array to the private constructor, which casts each slot into its field. The
 * binding only holds the views: it sets no adapter on the RecyclerView and changes no visibility
 * on either ProgressBar.
 */
package com.alrotia.carmanagement.databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrotia.carmanagement.R;

/** The binding of fragment_select_car_brand. */
public final class FragmentSelectCarBrandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final AppCompatTextView txtCountryValue;
  @NonNull
  public final AppCompatImageView imgSelectCountry;
  @NonNull
  public final ProgressBar countryValueLoading;
  @NonNull
  public final AppCompatEditText edtSearch;
  @NonNull
  public final RecyclerView rvBrand;
  @NonNull
  public final ProgressBar listBrandLoading;
  @NonNull
  public final AppCompatTextView txtHowToConnect;
  @NonNull
  public final AppCompatTextView txtCheckVin;

  /**
   * Slot indexes must match the ids array in bind. For example, views[4] has to be the
   * RecyclerView, and if rvBrand moves in that array, this cast throws a ClassCastException when
   * the binding is built.
   */
  private FragmentSelectCarBrandBinding(@NonNull ConstraintLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.txtCountryValue = (AppCompatTextView) views[0];
    this.imgSelectCountry = (AppCompatImageView) views[1];
    this.countryValueLoading = (ProgressBar) views[2];
    this.edtSearch = (AppCompatEditText) views[3];
    this.rvBrand = (RecyclerView) views[4];
    this.listBrandLoading = (ProgressBar) views[5];
    this.txtHowToConnect = (AppCompatTextView) views[6];
    this.txtCheckVin = (AppCompatTextView) views[7];
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectCarBrandBinding bind(@NonNull View rootView) {
    // The two ProgressBar ids, countryValueLoading and listBrandLoading, sit at slots 2 and 5.
    // Swapping them keeps every cast valid, so nothing fails, and the two fields simply point at
    // each other's views.
    int[] ids = {R.id.txtCountryValue, R.id.imgSelectCountry, R.id.countryValueLoading, R.id.edtSearch,
        R.id.rvBrand, R.id.listBrandLoading, R.id.txtHowToConnect, R.id.txtCheckVin};
    View[] views = new View[ids.length];
    // Lookups run in array order and stop at the first null, so only the earliest missing id is
    // reported.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    return new FragmentSelectCarBrandBinding((ConstraintLayout) rootView, views);
  }
}
