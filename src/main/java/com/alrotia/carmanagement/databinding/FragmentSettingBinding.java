/*
 * Holds the settings screen's button, image, scroll container and text rows under one root. bind
 * looks up each child by id under that root, one after another, and builds the binding through the
 * private constructor only once every lookup has found a view. As a result, each field of a built
 * binding is non-null. getRoot returns the root to use as the screen's view.
 */
package com.alrotia.carmanagement.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotia.carmanagement.R;

/** The binding of layout fragment_setting. */
public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final ImageView imgCrown;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView txtCompatibilityList;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtFaqs;

  @NonNull
  public final TextView txtPrivacy;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final TextView txtUnit;

  /**
   * Private, so bind is the only way in, and its null checks hold for every field.
   */
  private FragmentSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnUpgrade,
      @NonNull ImageView imgCrown,
      @NonNull ScrollView scrollView,
      @NonNull TextView txtCompatibilityList,
      @NonNull TextView txtEmail,
      @NonNull TextView txtFaqs,
      @NonNull TextView txtPrivacy,
      @NonNull TextView txtTerms,
      @NonNull TextView txtUnit) {
    this.rootView = rootView;
    this.btnUpgrade = btnUpgrade;
    this.imgCrown = imgCrown;
    this.scrollView = scrollView;
    this.txtCompatibilityList = txtCompatibilityList;
    this.txtEmail = txtEmail;
    this.txtFaqs = txtFaqs;
    this.txtPrivacy = txtPrivacy;
    this.txtTerms = txtTerms;
    this.txtUnit = txtUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // One variable is reused for each lookup, so the failure path can name the id that was being
    // looked up when a view was found absent.
    int id;
    id = R.id.btnUpgrade;
    Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
    // missing always throws, so the first absent view ends the bind and the later ids are never
    // looked up.
    if (btnUpgrade == null) return missing(rootView, id);
    id = R.id.imgCrown;
    ImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
    if (imgCrown == null) return missing(rootView, id);
    id = R.id.scrollView;
    ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
    if (scrollView == null) return missing(rootView, id);
    id = R.id.txtCompatibilityList;
    TextView txtCompatibilityList = ViewBindings.findChildViewById(rootView, id);
    if (txtCompatibilityList == null) return missing(rootView, id);
    id = R.id.txtEmail;
    TextView txtEmail = ViewBindings.findChildViewById(rootView, id);
    if (txtEmail == null) return missing(rootView, id);
    id = R.id.txtFaqs;
    TextView txtFaqs = ViewBindings.findChildViewById(rootView, id);
    if (txtFaqs == null) return missing(rootView, id);
    id = R.id.txtPrivacy;
    TextView txtPrivacy = ViewBindings.findChildViewById(rootView, id);
    if (txtPrivacy == null) return missing(rootView, id);
    id = R.id.txtTerms;
    TextView txtTerms = ViewBindings.findChildViewById(rootView, id);
    if (txtTerms == null) return missing(rootView, id);
    id = R.id.txtUnit;
    TextView txtUnit = ViewBindings.findChildViewById(rootView, id);
    if (txtUnit == null) return missing(rootView, id);
    // The root is cast to ConstraintLayout, so a layout with any other root type throws here.
    return new FragmentSettingBinding((ConstraintLayout) rootView, btnUpgrade, imgCrown, scrollView, txtCompatibilityList, txtEmail, txtFaqs, txtPrivacy, txtTerms, txtUnit);
  }

  /**
   * Declared to return the binding type only so that bind can write return missing(...) where a
   * value is expected. It throws a NullPointerException carrying the id's resource name and never
   * returns.
   */
  private static FragmentSettingBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
