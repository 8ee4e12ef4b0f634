/*
 * Binds fragment_how_to_connect. bind looks up both text views under a LinearLayout root before
 * testing either one. If one is absent it throws a NullPointerException naming it, and otherwise
 * it wraps both with the root through the private constructor.
 */
package com.alrotia.carmanagement.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrotia.carmanagement.R;

/** The binding of fragment_how_to_connect. */
public final class FragmentHowToConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final AppCompatTextView txtMore;
  @NonNull
  public final AppCompatTextView txtSignUp;

  private FragmentHowToConnectBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView txtMore,
      @NonNull AppCompatTextView txtSignUp) {
    this.rootView = rootView;
    this.txtMore = txtMore;
    this.txtSignUp = txtSignUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHowToConnectBinding bind(@NonNull View rootView) {
    AppCompatTextView txtMore = ViewBindings.findChildViewById(rootView, R.id.txtMore);
    AppCompatTextView txtSignUp = ViewBindings.findChildViewById(rootView, R.id.txtSignUp);
    if (txtMore == null || txtSignUp == null) {
      // When both views are missing, only txtMore is named, because the test checks it first.
      int id = txtMore == null ? R.id.txtMore : R.id.txtSignUp;
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // The root is cast to LinearLayout, so a layout with a different top element fails here with a
    // ClassCastException.
    return new FragmentHowToConnectBinding((LinearLayout) rootView, txtMore, txtSignUp);
  }
}
