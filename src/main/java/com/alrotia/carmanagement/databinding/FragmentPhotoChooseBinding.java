/*
 * Binds fragment_photo_choose. bind fetches the gallery and take-photo text views from a
 * LinearLayout root. If either is absent it throws a NullPointerException naming one of them, and
 * otherwise it hands both, with the root, to the private constructor.
 */
package com.alrotia.carmanagement.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrotia.carmanagement.R;

/** The binding of fragment_photo_choose. */
public final class FragmentPhotoChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView txtGallery;

  @NonNull
  public final AppCompatTextView txtTakePhoto;

  private FragmentPhotoChooseBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView txtGallery, @NonNull AppCompatTextView txtTakePhoto) {
    this.rootView = rootView;
    this.txtGallery = txtGallery;
    this.txtTakePhoto = txtTakePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoChooseBinding bind(@NonNull View rootView) {
    AppCompatTextView txtGallery = ViewBindings.findChildViewById(rootView, R.id.txtGallery);
    AppCompatTextView txtTakePhoto = ViewBindings.findChildViewById(rootView, R.id.txtTakePhoto);
    if (txtGallery == null || txtTakePhoto == null) {
      // If both views are missing, txtGallery is named, because it is tested first.
      int id = txtGallery == null ? R.id.txtGallery : R.id.txtTakePhoto;
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // The cast assumes the layout's top element is a LinearLayout, and it throws a
    // ClassCastException if it is not.
    return new FragmentPhotoChooseBinding((LinearLayout) rootView, txtGallery, txtTakePhoto);
  }
}
