/*
 * Wraps the activity_intro layout. inflate builds the view tree with no parent and hands its root
 * to bind. bind finds the background image and then the continue button under that root and keeps
 * both with the root, which it casts to ConstraintLayout. If either child is absent, bind throws a
 * NullPointerException naming its id, so the layout and this class must share the same ids.
 */
package com.alrotia.carmanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotia.carmanagement.R;

/** The binding of layout activity_intro. */
public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMainBg;

  @NonNull
  public final Button btnContinue;

  private ActivityIntroBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgMainBg,
      @NonNull Button btnContinue) {
    this.rootView = rootView;
    this.imgMainBg = imgMainBg;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, inflate returns the layout's own root, which is
    // what bind expects to receive.
    return bind(inflater.inflate(R.layout.activity_intro, null, false));
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // id is reused so that on failure it holds the id of the last lookup: imgMainBg if the image
    // is missing, or btnContinue if only the button is.
    int id = R.id.imgMainBg;
    ImageView imgMainBg = ViewBindings.findChildViewById(rootView, id);
    if (imgMainBg != null) {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue != null) {
        // The root cast throws a ClassCastException if the layout's top element is not a
        // ConstraintLayout.
        return new ActivityIntroBinding((ConstraintLayout) rootView, imgMainBg, btnContinue);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
