/*
 * Binds fragment_map. bind resolves fifteen child ids under a FrameLayout root in array order and
 * throws a NullPointerException naming the first one that is missing. It passes the found views as
 * one array to the private constructor. The constructor casts each slot into a field by position
 * and stores the view in slot 7 under two field names. The class therefore has sixteen view fields
 * from fifteen lookups.
 */
package com.alrotia.carmanagement.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrotia.carmanagement.R;

/** The binding of fragment_map. The place filters are bound as mapItemContainer and as filtersLayout. */
public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  /**
   * The field holds the FragmentContainerView itself. The binding keeps no reference to any
   * fragment placed inside it.
   */
  @NonNull
  public final FragmentContainerView map;
  @NonNull
  public final AppCompatTextView txtConnectCar;
  @NonNull
  public final AppCompatTextView txtDemonstration;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final AppCompatImageView imgNavCurrentLocation;
  @NonNull
  public final AppCompatImageView imgNavCar;
  @NonNull
  public final HorizontalScrollView mapItemScrollView;
  @NonNull
  public final LinearLayout mapItemContainer;
  /**
   * This field has no id lookup of its own. Any change made through it acts on the same
   * LinearLayout as mapItemContainer.
   */
  @NonNull
  public final LinearLayout filtersLayout;
  @NonNull
  public final LinearLayout placeInfoContainer;
  @NonNull
  public final AppCompatTextView placeTypeText;
  @NonNull
  public final AppCompatTextView placeNameText;
  @NonNull
  public final AppCompatTextView placeAddressText;
  @NonNull
  public final AppCompatTextView placeDistanceText;
  @NonNull
  public final AppCompatTextView placeOpeningText;
  @NonNull
  public final AppCompatImageView imgDirection;

  /**
   * Slots must follow the ids array in bind. Before filtersLayout, a field at position p in the
   * declaration list reads views[p-1]; after it, the field reads views[p-2], because filtersLayout
   * takes no slot. For example, imgDirection, the sixteenth field, reads views[14].
   */
  private FragmentMapBinding(@NonNull FrameLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.map = (FragmentContainerView) views[0];
    this.txtConnectCar = (AppCompatTextView) views[1];
    this.txtDemonstration = (AppCompatTextView) views[2];
    this.progressBar = (ProgressBar) views[3];
    this.imgNavCurrentLocation = (AppCompatImageView) views[4];
    this.imgNavCar = (AppCompatImageView) views[5];
    this.mapItemScrollView = (HorizontalScrollView) views[6];
    this.mapItemContainer = (LinearLayout) views[7];
    // This line reads the field assigned just above it. Java rejects reading a blank final field
    // before it is assigned, so this line has to stay after that one.
    this.filtersLayout = mapItemContainer;
    this.placeInfoContainer = (LinearLayout) views[8];
    this.placeTypeText = (AppCompatTextView) views[9];
    this.placeNameText = (AppCompatTextView) views[10];
    this.placeAddressText = (AppCompatTextView) views[11];
    this.placeDistanceText = (AppCompatTextView) views[12];
    this.placeOpeningText = (AppCompatTextView) views[13];
    this.imgDirection = (AppCompatImageView) views[14];
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.map, R.id.txtConnectCar, R.id.txtDemonstration, R.id.progressBar,
        R.id.imgNavCurrentLocation, R.id.imgNavCar, R.id.mapItemScrollView, R.id.mapItemContainer,
        R.id.placeInfoContainer, R.id.placeTypeText, R.id.placeNameText, R.id.placeAddressText,
        R.id.placeDistanceText, R.id.placeOpeningText, R.id.imgDirection};
    View[] views = new View[ids.length];
    // The first null ends the loop, so with several missing views only the earliest id in the
    // array appears in the message.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    return new FragmentMapBinding((FrameLayout) rootView, views);
  }
}
