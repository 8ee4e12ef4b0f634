/*
 * Binds fragment_garage. bind looks up six child ids under a LinearLayout root and throws a
 * NullPointerException naming the first one that is missing. It passes the found views as one
 * array to the private constructor, which casts each slot into its field.
 */
package com.alrotia.carmanagement.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrotia.carmanagement.R;

/** The binding of fragment_garage. */
public final class FragmentGarageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final AppCompatImageView imgBack;
  @NonNull
  public final AppCompatImageView imgBanner;
  @NonNull
  public final AppCompatTextView txtCarBrand;
  @NonNull
  public final AppCompatTextView txtCarModel;
  @NonNull
  public final AppCompatTextView txtConnectCar;
  @NonNull
  public final AppCompatTextView txtDemonstration;

  /**
   * Slots must follow the ids array in bind, from slot 0 for imgBack to slot 5 for
   * txtDemonstration. A mismatch fails with a ClassCastException or quietly swaps two fields of
   * the same type.
   */
  private FragmentGarageBinding(@NonNull LinearLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.imgBack = (AppCompatImageView) views[0];
    this.imgBanner = (AppCompatImageView) views[1];
    this.txtCarBrand = (AppCompatTextView) views[2];
    this.txtCarModel = (AppCompatTextView) views[3];
    this.txtConnectCar = (AppCompatTextView) views[4];
    this.txtDemonstration = (AppCompatTextView) views[5];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGarageBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.imgBack, R.id.imgBanner, R.id.txtCarBrand, R.id.txtCarModel,
        R.id.txtConnectCar, R.id.txtDemonstration};
    View[] views = new View[ids.length];
    // The loop stops at the first null, so when several ids are missing only the earliest one in
    // the array is reported.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    return new FragmentGarageBinding((LinearLayout) rootView, views);
  }
}
