/*
 * Holds typed references to the speedometer screen's views, found once under a ScrollView root.
 * bind looks up 23 ids in a fixed order and stops at the first missing one, naming its resource.
 * The private constructor then casts each found view by the same index. Four more fields are
 * aliases: txtSpeed and txtSecondarySpeed are both txtSpeedValue, imgNeedle is imgArrow, and
 * txtDistance is txtDistanceValue. Text or images set through either name land on one widget.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrotia.carmanagement.R;

/** The binding of fragment_speedometer. */
public final class FragmentSpeedometerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;
  @NonNull
  public final AppCompatImageView imgArrow;
  @NonNull
  public final AppCompatTextView txtConnectCar;
  @NonNull
  public final AppCompatTextView txtRequestPermission;
  @NonNull
  public final AppCompatImageView imgCrown;
  @NonNull
  public final AppCompatTextView txtDemonstration;
  @NonNull
  public final AppCompatTextView txtRequirePermission;
  @NonNull
  public final AppCompatImageView imgGauge;
  @NonNull
  public final AppCompatTextView txtSpeedValue;
  @NonNull
  public final ProgressBar progressBarSpeed;
  @NonNull
  public final AppCompatTextView txtDistanceValue;
  @NonNull
  public final AppCompatTextView txtMaxSpeedValue;
  @NonNull
  public final AppCompatTextView txtAvgSpeedValue;
  @NonNull
  public final AppCompatTextView txtFuelOnDistance;
  @NonNull
  public final AppCompatTextView txtFuelOnHour;
  @NonNull
  public final ProgressBar progressBarFuelConsumption;
  @NonNull
  public final AppCompatTextView txtBatteryOnDistance;
  @NonNull
  public final AppCompatTextView txtBatteryOnHour;
  @NonNull
  public final ProgressBar progressBarBatteryConsumption;
  @NonNull
  public final AppCompatTextView txtDisclaimer;
  @NonNull
  public final AppCompatTextView txtFuelConsumption;
  @NonNull
  public final LinearLayout fuelConsumptionContainer;
  @NonNull
  public final AppCompatTextView txtBatteryConsumption;
  @NonNull
  public final LinearLayout batteryConsumptionContainer;
  /** The names the observers' collectors give the speed text, the needle and the trip text. */
  @NonNull
  public final AppCompatTextView txtSpeed;
  @NonNull
  public final AppCompatTextView txtSecondarySpeed;
  @NonNull
  public final AppCompatImageView imgNeedle;
  @NonNull
  public final AppCompatTextView txtDistance;

  /**
   * Slot i of views must be the view of ids[i] in bind. For example, txtSpeedValue is ids[7], so
   * views[7] is cast to AppCompatTextView. A new id has to be added at the same index in both
   * places, or every later cast shifts to the wrong view.
   */
  private FragmentSpeedometerBinding(@NonNull ScrollView rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.imgArrow = (AppCompatImageView) views[0];
    this.txtConnectCar = (AppCompatTextView) views[1];
    this.txtRequestPermission = (AppCompatTextView) views[2];
    this.imgCrown = (AppCompatImageView) views[3];
    this.txtDemonstration = (AppCompatTextView) views[4];
    this.txtRequirePermission = (AppCompatTextView) views[5];
    this.imgGauge = (AppCompatImageView) views[6];
    this.txtSpeedValue = (AppCompatTextView) views[7];
    this.progressBarSpeed = (ProgressBar) views[8];
    this.txtDistanceValue = (AppCompatTextView) views[9];
    this.txtMaxSpeedValue = (AppCompatTextView) views[10];
    this.txtAvgSpeedValue = (AppCompatTextView) views[11];
    this.txtFuelOnDistance = (AppCompatTextView) views[12];
    this.txtFuelOnHour = (AppCompatTextView) views[13];
    this.progressBarFuelConsumption = (ProgressBar) views[14];
    this.txtBatteryOnDistance = (AppCompatTextView) views[15];
    this.txtBatteryOnHour = (AppCompatTextView) views[16];
    this.progressBarBatteryConsumption = (ProgressBar) views[17];
    this.txtDisclaimer = (AppCompatTextView) views[18];
    this.txtFuelConsumption = (AppCompatTextView) views[19];
    this.fuelConsumptionContainer = (LinearLayout) views[20];
    this.txtBatteryConsumption = (AppCompatTextView) views[21];
    this.batteryConsumptionContainer = (LinearLayout) views[22];
    // These aliases read fields assigned above. Java rejects reading a final field before it is
    // assigned, so these lines must stay after those assignments. Because both speed names share
    // one view, whichever writes last is what shows.
    this.txtSpeed = txtSpeedValue;
    this.txtSecondarySpeed = txtSpeedValue;
    this.imgNeedle = imgArrow;
    this.txtDistance = txtDistanceValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeedometerBinding bind(@NonNull View rootView) {
    // Each id is looked up under the root. A layout that lacks any of these views fails here with
    // a NullPointerException naming the missing resource, so binding never half-succeeds.
    int[] ids = {R.id.imgArrow, R.id.txtConnectCar, R.id.txtRequestPermission, R.id.imgCrown, R.id.txtDemonstration, R.id.txtRequirePermission, R.id.imgGauge, R.id.txtSpeedValue, R.id.progressBarSpeed, R.id.txtDistanceValue, R.id.txtMaxSpeedValue, R.id.txtAvgSpeedValue, R.id.txtFuelOnDistance, R.id.txtFuelOnHour, R.id.progressBarFuelConsumption, R.id.txtBatteryOnDistance, R.id.txtBatteryOnHour, R.id.progressBarBatteryConsumption, R.id.txtDisclaimer, R.id.txtFuelConsumption, R.id.fuelConsumptionContainer, R.id.txtBatteryConsumption, R.id.batteryConsumptionContainer};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // This cast throws ClassCastException when the layout's root is not a ScrollView.
    return new FragmentSpeedometerBinding((ScrollView) rootView, views);
  }
}
