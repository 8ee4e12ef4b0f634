/*
 * Holds the units screen's views under one root: three radio groups, six radio buttons, their
 * heading texts, the back image, the title and the scroll container. bind looks up each child by
 * id in a fixed order and stops at the first absent one through missing. Only when all lookups
 * succeed does it build the binding through the private constructor, so each field it sets is
 * non-null. getRoot gives the root back as the screen's view.
 */
package com.alrotia.carmanagement.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotia.carmanagement.R;

/** The binding of layout fragment_unit. */
public final class FragmentUnitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup distanceGroup;

  @NonNull
  public final RadioGroup fuelTankGroup;

  @NonNull
  public final AppCompatImageView imgBack;

  /**
   * The radio buttons are fields of their own next to the groups; which button sits in which group
   * is set by the layout, not by this class.
   */
  @NonNull
  public final RadioButton radioGallon;

  @NonNull
  public final RadioButton radioKilopascal;

  @NonNull
  public final RadioButton radioKm;

  @NonNull
  public final RadioButton radioLiter;

  @NonNull
  public final RadioButton radioMiles;

  @NonNull
  public final RadioButton radioPSI;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RadioGroup tirePressureGroup;

  @NonNull
  public final AppCompatTextView txtDistance;

  @NonNull
  public final AppCompatTextView txtFuelTank;

  @NonNull
  public final AppCompatTextView txtTirePressure;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so bind is the only way in, and its null checks hold for every field.
   */
  private FragmentUnitBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup distanceGroup,
      @NonNull RadioGroup fuelTankGroup,
      @NonNull AppCompatImageView imgBack,
      @NonNull RadioButton radioGallon,
      @NonNull RadioButton radioKilopascal,
      @NonNull RadioButton radioKm,
      @NonNull RadioButton radioLiter,
      @NonNull RadioButton radioMiles,
      @NonNull RadioButton radioPSI,
      @NonNull ScrollView scrollView,
      @NonNull RadioGroup tirePressureGroup,
      @NonNull AppCompatTextView txtDistance,
      @NonNull AppCompatTextView txtFuelTank,
      @NonNull AppCompatTextView txtTirePressure,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.distanceGroup = distanceGroup;
    this.fuelTankGroup = fuelTankGroup;
    this.imgBack = imgBack;
    this.radioGallon = radioGallon;
    this.radioKilopascal = radioKilopascal;
    this.radioKm = radioKm;
    this.radioLiter = radioLiter;
    this.radioMiles = radioMiles;
    this.radioPSI = radioPSI;
    this.scrollView = scrollView;
    this.tirePressureGroup = tirePressureGroup;
    this.txtDistance = txtDistance;
    this.txtFuelTank = txtFuelTank;
    this.txtTirePressure = txtTirePressure;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnitBinding bind(@NonNull View rootView) {
    // One variable is reused for each lookup, so missing can name the id being looked up when the
    // view is absent.
    int id;
    // Lookups run in alphabetical order of id name, which is also the field order. The order only
    // decides which absent view is reported when several are missing.
    id = R.id.distanceGroup;
    RadioGroup distanceGroup = ViewBindings.findChildViewById(rootView, id);
    // missing always throws, so the first absent view ends the bind and no later id is looked up.
    if (distanceGroup == null) return missing(rootView, id);
    id = R.id.fuelTankGroup;
    RadioGroup fuelTankGroup = ViewBindings.findChildViewById(rootView, id);
    if (fuelTankGroup == null) return missing(rootView, id);
    id = R.id.imgBack;
    // The declared local type sets the type findChildViewById returns, so a view of another class
    // under this id throws a ClassCastException at this assignment rather than later.
    AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
    if (imgBack == null) return missing(rootView, id);
    id = R.id.radioGallon;
    RadioButton radioGallon = ViewBindings.findChildViewById(rootView, id);
    if (radioGallon == null) return missing(rootView, id);
    id = R.id.radioKilopascal;
    RadioButton radioKilopascal = ViewBindings.findChildViewById(rootView, id);
    if (radioKilopascal == null) return missing(rootView, id);
    id = R.id.radioKm;
    RadioButton radioKm = ViewBindings.findChildViewById(rootView, id);
    if (radioKm == null) return missing(rootView, id);
    id = R.id.radioLiter;
    RadioButton radioLiter = ViewBindings.findChildViewById(rootView, id);
    if (radioLiter == null) return missing(rootView, id);
    id = R.id.radioMiles;
    RadioButton radioMiles = ViewBindings.findChildViewById(rootView, id);
    if (radioMiles == null) return missing(rootView, id);
    id = R.id.radioPSI;
    RadioButton radioPSI = ViewBindings.findChildViewById(rootView, id);
    if (radioPSI == null) return missing(rootView, id);
    id = R.id.scrollView;
    ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
    if (scrollView == null) return missing(rootView, id);
    id = R.id.tirePressureGroup;
    RadioGroup tirePressureGroup = ViewBindings.findChildViewById(rootView, id);
    if (tirePressureGroup == null) return missing(rootView, id);
    id = R.id.txtDistance;
    AppCompatTextView txtDistance = ViewBindings.findChildViewById(rootView, id);
    if (txtDistance == null) return missing(rootView, id);
    id = R.id.txtFuelTank;
    AppCompatTextView txtFuelTank = ViewBindings.findChildViewById(rootView, id);
    if (txtFuelTank == null) return missing(rootView, id);
    id = R.id.txtTirePressure;
    AppCompatTextView txtTirePressure = ViewBindings.findChildViewById(rootView, id);
    if (txtTirePressure == null) return missing(rootView, id);
    id = R.id.txtTitle;
    TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
    if (txtTitle == null) return missing(rootView, id);
    // The root must itself be a ConstraintLayout, or this cast throws.
    return new FragmentUnitBinding((ConstraintLayout) rootView, distanceGroup, fuelTankGroup, imgBack, radioGallon, radioKilopascal, radioKm, radioLiter, radioMiles, radioPSI, scrollView, tirePressureGroup, txtDistance, txtFuelTank, txtTirePressure, txtTitle);
  }

  /**
   * Declared to return the binding type only so that bind can write return missing(...). It throws
   * a NullPointerException with the id's resource name and never returns.
   */
  private static FragmentUnitBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
