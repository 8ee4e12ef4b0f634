/*
 * Builds the VIN-check screen binding from an existing root view. bind looks up seven child ids in
 * a fixed order and throws a NullPointerException naming the first one that is missing. It then
 * passes the views by position to the public constructor, which keeps the root and four of the
 * children. Because the constructor is public, callers can also build the binding from views they
 * already hold.
 */
package com.alrotia.carmanagement.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import base.LayoutBinding;
import com.alrotia.carmanagement.R;

/**
 * The binding of fragment_check_your_vin. Five of the eight arguments are kept.
 */
public final class FragmentCheckYourVinBinding implements LayoutBinding, ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnCheck;

  @NonNull
  public final AppCompatEditText edtVin;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView txtCheck;

  /**
   * imgClear, txtMessage and txtHint are accepted but dropped. progressBar comes after
   * imgClear, so adding or removing an argument shifts every later position.
   */
  public FragmentCheckYourVinBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnCheck, @NonNull AppCompatEditText edtVin,
      @NonNull AppCompatImageView imgClear, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView txtCheck, @NonNull AppCompatTextView txtMessage,
      @NonNull AppCompatTextView txtHint) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.edtVin = edtVin;
    this.progressBar = progressBar;
    this.txtCheck = txtCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckYourVinBinding bind(@NonNull View rootView) {
    // This order must match the constructor's parameters after the root, since views[i] is cast to
    // the type of parameter i+1; for example views[3] becomes the ProgressBar. Reordering the ids
    // alone causes a ClassCastException or binds the wrong view.
    int[] ids = {R.id.btnCheck, R.id.edtVin, R.id.imgClear, R.id.progressBar, R.id.txtCheck, R.id.txtMessage, R.id.txtHint};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // getResourceName turns the numeric id into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // The root is cast to ConstraintLayout, so passing a view of another type fails here rather
    // than in the lookups.
    return new FragmentCheckYourVinBinding((ConstraintLayout) rootView, (FrameLayout) views[0], (AppCompatEditText) views[1], (AppCompatImageView) views[2], (ProgressBar) views[3], (AppCompatTextView) views[4], (AppCompatTextView) views[5], (AppCompatTextView) views[6]);
  }
}
