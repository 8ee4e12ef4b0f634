/*
 * Holds the item_sku row root and its name and price text views. The row is built either from
 * views the caller already has or by bind, which finds the two views under the given root.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.alrotia.carmanagement.R;

import base.LayoutBinding;

/**
 * The store's product row (item_sku): the product's name and its price line.
 */
public final class SkuRowBinding implements LayoutBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView priceText;

  public SkuRowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatTextView priceText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.priceText = priceText;
  }

  @NonNull
  public static SkuRowBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout or this cast throws. The two lookups use the ids txtSkuName
    // and txtSkuPrice.
    return new SkuRowBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.txtSkuName), rootView.findViewById(R.id.txtSkuPrice));
  }
}
