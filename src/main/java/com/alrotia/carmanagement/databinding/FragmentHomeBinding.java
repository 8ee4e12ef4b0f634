/*
 * Holds typed references to every view of the home tab layout, with a SwipeRefreshLayout as its
 * root. inflate builds the tree without a parent and hands it to bind. bind leaves the lookup of
 * the children and the call to the public constructor to HomeLayoutBinder.INSTANCE and returns its
 * result. Each constructor argument is stored unchanged in the field of the same name. Callers
 * then read the public fields directly or take the root from getRoot.
 */
package com.alrotia.carmanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;
import com.alrotia.carmanagement.R;
import com.alrotia.carmanagement.ui.tabs.home.HomeLayoutBinder;

/**
 * The binding of fragment_home: one field for each view with an id, the root twice (as the root and
 * as refreshLayout).
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Unlike the private root of the other bindings here, this field is public, so callers can reach
   * the SwipeRefreshLayout directly as well as through getRoot.
   */
  @NonNull
  public final SwipeRefreshLayout rootView;

  /**
   * This is the first of the CardView fields. Because several fields share this type, the compiler
   * cannot tell when two of them are passed in each other's places.
   */
  @NonNull
  public final CardView batteryCapContainer;

  @NonNull
  public final LinearLayout batteryCapInfoContainer;

  @NonNull
  public final CardView batteryContainer;

  /**
   * This is the only button field, and it is typed AppCompatButton, so the view with this id must
   * be that class or a subclass of it.
   */
  @NonNull
  public final AppCompatButton btnCharge;

  @NonNull
  public final CardView chargeControlContainer;

  /**
   * This is one of four ConstraintLayout fields, with fuelTankCapOdometerRow, lockContainer and
   * unlockContainer. They are the same type as the root of other bindings, but here they are
   * children of the SwipeRefreshLayout root.
   */
  @NonNull
  public final ConstraintLayout engineOilLifeBatteryCapacityRow;

  @NonNull
  public final CardView fuelLevelContainer;

  @NonNull
  public final CardView fuelTankCapContainer;

  @NonNull
  public final LinearLayout fuelTankCapInfoContainer;

  @NonNull
  public final ConstraintLayout fuelTankCapOdometerRow;

  @NonNull
  public final AppCompatImageView imgBanner;

  @NonNull
  public final AppCompatImageView imgCamera;

  @NonNull
  public final AppCompatImageView imgCrown;

  @NonNull
  public final AppCompatImageView imgGarage;

  @NonNull
  public final ConstraintLayout lockContainer;

  @NonNull
  public final CardView odometerContainer;

  @NonNull
  public final LinearLayout odometerInfoContainer;

  @NonNull
  public final CardView oilLifeContainer;

  @NonNull
  public final LinearLayout oilLifeInfoContainer;

  /**
   * This is the first of eighteen consecutive ProgressBar fields, which end at progressBarUnlock.
   * They all share one type, so an argument moved between any two of them compiles and simply
   * binds the wrong view.
   */
  @NonNull
  public final ProgressBar progressBarBatteryCap;

  @NonNull
  public final ProgressBar progressBarBatteryLevelDistanceRemaining;

  @NonNull
  public final ProgressBar progressBarBatteryLevelHourRemaining;

  @NonNull
  public final ProgressBar progressBarBatteryLevelPercent;

  @NonNull
  public final ProgressBar progressBarBottomLeftTire;

  @NonNull
  public final ProgressBar progressBarBottomRightTire;

  @NonNull
  public final ProgressBar progressBarChargeAction;

  @NonNull
  public final ProgressBar progressBarChargeStatus;

  @NonNull
  public final ProgressBar progressBarFuelLevelAmountRemaining;

  @NonNull
  public final ProgressBar progressBarFuelLevelDistanceRemaining;

  @NonNull
  public final ProgressBar progressBarFuelLevelPercent;

  @NonNull
  public final ProgressBar progressBarFuelTankCap;

  @NonNull
  public final ProgressBar progressBarLock;

  @NonNull
  public final ProgressBar progressBarOdometer;

  @NonNull
  public final ProgressBar progressBarOilLife;

  @NonNull
  public final ProgressBar progressBarTopLeftTire;

  @NonNull
  public final ProgressBar progressBarTopRightTire;

  @NonNull
  public final ProgressBar progressBarUnlock;

  /**
   * This field is typed as Material Components' LinearProgressIndicator rather than
   * android.widget.ProgressBar, so the layout must use that class for this id.
   */
  @NonNull
  public final LinearProgressIndicator progressBatteryLevel;

  /**
   * This is one of two FrameLayout fields, the other being progressFuelLevelContainer.
   */
  @NonNull
  public final FrameLayout progressBatteryLevelContainer;

  @NonNull
  public final LinearProgressIndicator progressFuelLevel;

  @NonNull
  public final FrameLayout progressFuelLevelContainer;

  /**
   * It has the same type as rootView but arrives as a separate constructor argument, and nothing
   * in this class checks whether the two are the same object.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * This is a NestedScrollView, from androidx.core, not the platform ScrollView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CardView tireContainer;

  @NonNull
  public final AppCompatTextView txtAmountRemaining;

  @NonNull
  public final AppCompatTextView txtAmountRemainingValue;

  /**
   * It is one of four value fields typed as plain TextView, with txtFuelTankCapValue,
   * txtOdometerValue and txtOilLifeValue. Every other text field is AppCompatTextView, so only
   * these four accept any TextView subclass.
   */
  @NonNull
  public final TextView txtBatteryCapValue;

  @NonNull
  public final AppCompatTextView txtBatteryLevel;

  @NonNull
  public final AppCompatTextView txtBatteryLevelPercent;

  @NonNull
  public final AppCompatTextView txtBatteryRemaining;

  @NonNull
  public final AppCompatTextView txtBatteryRemainingValue;

  @NonNull
  public final AppCompatTextView txtBottomLeftTire;

  @NonNull
  public final AppCompatTextView txtBottomRightTire;

  @NonNull
  public final AppCompatTextView txtCarBrand;

  @NonNull
  public final AppCompatTextView txtCarModel;

  @NonNull
  public final AppCompatTextView txtChargeControl;

  @NonNull
  public final AppCompatTextView txtChargeStatus;

  @NonNull
  public final AppCompatTextView txtConnectCar;

  @NonNull
  public final AppCompatTextView txtDemonstration;

  @NonNull
  public final AppCompatTextView txtDistanceRemainingBattery;

  @NonNull
  public final AppCompatTextView txtDistanceRemainingBatteryValue;

  @NonNull
  public final AppCompatTextView txtDistanceRemainingFuel;

  @NonNull
  public final AppCompatTextView txtDistanceRemainingFuelValue;

  @NonNull
  public final AppCompatTextView txtFuelLevel;

  @NonNull
  public final AppCompatTextView txtFuelLevelPercent;

  @NonNull
  public final TextView txtFuelTankCapValue;

  @NonNull
  public final AppCompatTextView txtLock;

  @NonNull
  public final TextView txtOdometerValue;

  @NonNull
  public final TextView txtOilLifeValue;

  @NonNull
  public final AppCompatTextView txtTirePressure;

  @NonNull
  public final AppCompatTextView txtTopLeftTire;

  @NonNull
  public final AppCompatTextView txtTopRightTire;

  @NonNull
  public final AppCompatTextView txtUnlock;

  @NonNull
  public final ConstraintLayout unlockContainer;

  /**
   * The constructor is public and takes seventy-five positional arguments. After the root, the
   * parameters run in alphabetical order of field name. A new view therefore goes at its sorted
   * place, and every caller that passes arguments by position must shift with it.
   */
  public FragmentHomeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CardView batteryCapContainer,
      @NonNull LinearLayout batteryCapInfoContainer,
      @NonNull CardView batteryContainer,
      @NonNull AppCompatButton btnCharge,
      @NonNull CardView chargeControlContainer,
      @NonNull ConstraintLayout engineOilLifeBatteryCapacityRow,
      @NonNull CardView fuelLevelContainer,
      @NonNull CardView fuelTankCapContainer,
      @NonNull LinearLayout fuelTankCapInfoContainer,
      @NonNull ConstraintLayout fuelTankCapOdometerRow,
      @NonNull AppCompatImageView imgBanner,
      @NonNull AppCompatImageView imgCamera,
      @NonNull AppCompatImageView imgCrown,
      @NonNull AppCompatImageView imgGarage,
      @NonNull ConstraintLayout lockContainer,
      @NonNull CardView odometerContainer,
      @NonNull LinearLayout odometerInfoContainer,
      @NonNull CardView oilLifeContainer,
      @NonNull LinearLayout oilLifeInfoContainer,
      @NonNull ProgressBar progressBarBatteryCap,
      @NonNull ProgressBar progressBarBatteryLevelDistanceRemaining,
      @NonNull ProgressBar progressBarBatteryLevelHourRemaining,
      @NonNull ProgressBar progressBarBatteryLevelPercent,
      @NonNull ProgressBar progressBarBottomLeftTire,
      @NonNull ProgressBar progressBarBottomRightTire,
      @NonNull ProgressBar progressBarChargeAction,
      @NonNull ProgressBar progressBarChargeStatus,
      @NonNull ProgressBar progressBarFuelLevelAmountRemaining,
      @NonNull ProgressBar progressBarFuelLevelDistanceRemaining,
      @NonNull ProgressBar progressBarFuelLevelPercent,
      @NonNull ProgressBar progressBarFuelTankCap,
      @NonNull ProgressBar progressBarLock,
      @NonNull ProgressBar progressBarOdometer,
      @NonNull ProgressBar progressBarOilLife,
      @NonNull ProgressBar progressBarTopLeftTire,
      @NonNull ProgressBar progressBarTopRightTire,
      @NonNull ProgressBar progressBarUnlock,
      @NonNull LinearProgressIndicator progressBatteryLevel,
      @NonNull FrameLayout progressBatteryLevelContainer,
      @NonNull LinearProgressIndicator progressFuelLevel,
      @NonNull FrameLayout progressFuelLevelContainer,
      @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull NestedScrollView scrollView,
      @NonNull CardView tireContainer,
      @NonNull AppCompatTextView txtAmountRemaining,
      @NonNull AppCompatTextView txtAmountRemainingValue,
      @NonNull TextView txtBatteryCapValue,
      @NonNull AppCompatTextView txtBatteryLevel,
      @NonNull AppCompatTextView txtBatteryLevelPercent,
      @NonNull AppCompatTextView txtBatteryRemaining,
      @NonNull AppCompatTextView txtBatteryRemainingValue,
      @NonNull AppCompatTextView txtBottomLeftTire,
      @NonNull AppCompatTextView txtBottomRightTire,
      @NonNull AppCompatTextView txtCarBrand,
      @NonNull AppCompatTextView txtCarModel,
      @NonNull AppCompatTextView txtChargeControl,
      @NonNull AppCompatTextView txtChargeStatus,
      @NonNull AppCompatTextView txtConnectCar,
      @NonNull AppCompatTextView txtDemonstration,
      @NonNull AppCompatTextView txtDistanceRemainingBattery,
      @NonNull AppCompatTextView txtDistanceRemainingBatteryValue,
      @NonNull AppCompatTextView txtDistanceRemainingFuel,
      @NonNull AppCompatTextView txtDistanceRemainingFuelValue,
      @NonNull AppCompatTextView txtFuelLevel,
      @NonNull AppCompatTextView txtFuelLevelPercent,
      @NonNull TextView txtFuelTankCapValue,
      @NonNull AppCompatTextView txtLock,
      @NonNull TextView txtOdometerValue,
      @NonNull TextView txtOilLifeValue,
      @NonNull AppCompatTextView txtTirePressure,
      @NonNull AppCompatTextView txtTopLeftTire,
      @NonNull AppCompatTextView txtTopRightTire,
      @NonNull AppCompatTextView txtUnlock,
      @NonNull ConstraintLayout unlockContainer) {
    // Assignments follow the parameter order with no null checks. @NonNull is read only by tools
    // and does not stop a null at run time.
    this.rootView = rootView;
    this.batteryCapContainer = batteryCapContainer;
    this.batteryCapInfoContainer = batteryCapInfoContainer;
    this.batteryContainer = batteryContainer;
    this.btnCharge = btnCharge;
    this.chargeControlContainer = chargeControlContainer;
    this.engineOilLifeBatteryCapacityRow = engineOilLifeBatteryCapacityRow;
    this.fuelLevelContainer = fuelLevelContainer;
    this.fuelTankCapContainer = fuelTankCapContainer;
    this.fuelTankCapInfoContainer = fuelTankCapInfoContainer;
    this.fuelTankCapOdometerRow = fuelTankCapOdometerRow;
    this.imgBanner = imgBanner;
    this.imgCamera = imgCamera;
    this.imgCrown = imgCrown;
    this.imgGarage = imgGarage;
    this.lockContainer = lockContainer;
    this.odometerContainer = odometerContainer;
    this.odometerInfoContainer = odometerInfoContainer;
    this.oilLifeContainer = oilLifeContainer;
    this.oilLifeInfoContainer = oilLifeInfoContainer;
    this.progressBarBatteryCap = progressBarBatteryCap;
    this.progressBarBatteryLevelDistanceRemaining = progressBarBatteryLevelDistanceRemaining;
    this.progressBarBatteryLevelHourRemaining = progressBarBatteryLevelHourRemaining;
    this.progressBarBatteryLevelPercent = progressBarBatteryLevelPercent;
    this.progressBarBottomLeftTire = progressBarBottomLeftTire;
    this.progressBarBottomRightTire = progressBarBottomRightTire;
    this.progressBarChargeAction = progressBarChargeAction;
    this.progressBarChargeStatus = progressBarChargeStatus;
    this.progressBarFuelLevelAmountRemaining = progressBarFuelLevelAmountRemaining;
    this.progressBarFuelLevelDistanceRemaining = progressBarFuelLevelDistanceRemaining;
    this.progressBarFuelLevelPercent = progressBarFuelLevelPercent;
    this.progressBarFuelTankCap = progressBarFuelTankCap;
    this.progressBarLock = progressBarLock;
    this.progressBarOdometer = progressBarOdometer;
    this.progressBarOilLife = progressBarOilLife;
    this.progressBarTopLeftTire = progressBarTopLeftTire;
    this.progressBarTopRightTire = progressBarTopRightTire;
    this.progressBarUnlock = progressBarUnlock;
    this.progressBatteryLevel = progressBatteryLevel;
    this.progressBatteryLevelContainer = progressBatteryLevelContainer;
    this.progressFuelLevel = progressFuelLevel;
    this.progressFuelLevelContainer = progressFuelLevelContainer;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.tireContainer = tireContainer;
    this.txtAmountRemaining = txtAmountRemaining;
    this.txtAmountRemainingValue = txtAmountRemainingValue;
    this.txtBatteryCapValue = txtBatteryCapValue;
    this.txtBatteryLevel = txtBatteryLevel;
    this.txtBatteryLevelPercent = txtBatteryLevelPercent;
    this.txtBatteryRemaining = txtBatteryRemaining;
    this.txtBatteryRemainingValue = txtBatteryRemainingValue;
    this.txtBottomLeftTire = txtBottomLeftTire;
    this.txtBottomRightTire = txtBottomRightTire;
    this.txtCarBrand = txtCarBrand;
    this.txtCarModel = txtCarModel;
    this.txtChargeControl = txtChargeControl;
    this.txtChargeStatus = txtChargeStatus;
    this.txtConnectCar = txtConnectCar;
    this.txtDemonstration = txtDemonstration;
    this.txtDistanceRemainingBattery = txtDistanceRemainingBattery;
    this.txtDistanceRemainingBatteryValue = txtDistanceRemainingBatteryValue;
    this.txtDistanceRemainingFuel = txtDistanceRemainingFuel;
    this.txtDistanceRemainingFuelValue = txtDistanceRemainingFuelValue;
    this.txtFuelLevel = txtFuelLevel;
    this.txtFuelLevelPercent = txtFuelLevelPercent;
    this.txtFuelTankCapValue = txtFuelTankCapValue;
    this.txtLock = txtLock;
    this.txtOdometerValue = txtOdometerValue;
    this.txtOilLifeValue = txtOilLifeValue;
    this.txtTirePressure = txtTirePressure;
    this.txtTopLeftTire = txtTopLeftTire;
    this.txtTopRightTire = txtTopRightTire;
    this.txtUnlock = txtUnlock;
    this.unlockContainer = unlockContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    // This is the same object as the public rootView field, typed as SwipeRefreshLayout so callers
    // need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent passed, the root element's layout_ attributes are not turned into
    // LayoutParams, because there is no parent to generate them from.
    return bind(inflater.inflate(R.layout.fragment_home, null, false));
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // What happens when a view is missing is decided by HomeLayoutBinder.INSTANCE, not here, so
    // this method adds no id checks of its own.
    return HomeLayoutBinder.INSTANCE.invoke(rootView);
  }
}
