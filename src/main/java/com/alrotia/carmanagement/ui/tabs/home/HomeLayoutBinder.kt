/*
 * Builds a FragmentHomeBinding from the inflated home screen root. It finds each required child by
 * ID, casts it to the class the binding expects, and passes all of them to the binding's
 * constructor, together with the root cast to SwipeRefreshLayout. The singleton is set up as a
 * one-argument function reference to FragmentHomeBinding.bind, so it can be called as a plain
 * function on a View. The lookups run in one chain of nested null checks, and the local id tracks
 * the lookup in progress. The first view that is not found drops control to a single exit that
 * reports its resource name. No state survives between calls.
 */
package com.alrotia.carmanagement.ui.tabs.home

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.progressindicator.LinearProgressIndicator

import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentHomeBinding

import androidx.viewbinding.ViewBindings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The superclass arguments describe this object as a reference to a function named bind. That
 * function is owned by FragmentHomeBinding, takes one argument and has the JVM signature shown, a
 * View in and a FragmentHomeBinding out. Anything that inspects the reference sees that name and
 * owner, while calling it runs the invoke below. Because the object implements (Any?) -> Any?, a
 * caller holding it through that function type gets no compile-time check that the argument is a
 * View. Such a caller also gets the result typed as Any?.
 */
object HomeLayoutBinder : FunctionReferenceImpl(1, FragmentHomeBinding::class.java,
    "bind",
    "bind(Landroid/view/View;)Lcom/alrotia/carmanagement/databinding/FragmentHomeBinding;",
    0), (Any?) -> Any? {
	// Binds the home screen views; fails with the resource name of the first required view that is missing.
	override fun invoke(p0: Any?): FragmentHomeBinding {
		// The argument is typed Any? only because of the function type the object implements. A
		// non-View argument fails here with ClassCastException, and a null one fails with
		// NullPointerException from the cast itself. Both happen before any lookup, so neither
		// case ever reaches the missing-view message at the bottom of the method.
		val view = p0 as View
		// Holds the ID of the lookup in progress. It is declared outside every nested block and
		// reassigned before each lookup. When a null check fails, control falls out of all the
		// blocks with id still naming exactly the view that was not found. The error exit reads it
		// once to build its message.
		var id: Int
		// Each step sets id first and only then looks the view up. If the two lines were swapped,
		// a failed lookup would leave id holding the previous, successfully found view, and the
		// error would name the wrong resource.
		id = R.id.batteryCapContainer
		// ViewBindings.findChildViewById searches the subtrees of the root's direct children, so a
		// view nested at any depth is found, but the root itself is never matched. A root that is
		// not a ViewGroup yields null here, so the error names batteryCapContainer. The cast to
		// CardView? passes null through unchanged. A view that exists but has another class throws
		// ClassCastException, which this method does not turn into the missing-view error.
		val batteryCapContainer: CardView? = ViewBindings.findChildViewById<View>(view, R.id.batteryCapContainer) as CardView?
		if (batteryCapContainer != null) {
			// Worked case: batteryCapContainer is found, so control enters its block and id
			// becomes R.id.batteryCapInfoContainer. If that lookup returns null, its check fails
			// and control leaves every block with id unchanged. The exception then names
			// batteryCapInfoContainer.
			id = R.id.batteryCapInfoContainer
			// Typed as LinearLayout, so any view whose class is LinearLayout or extends it passes
			// the cast. A layout change that turns this element into a different container type
			// makes the cast throw instead of reporting a missing view.
			val batteryCapInfoContainer: LinearLayout? = ViewBindings.findChildViewById<View>(view, R.id.batteryCapInfoContainer) as LinearLayout?
			if (batteryCapInfoContainer != null) {
				// Lookups follow the alphabetical order of their IDs, from batteryCapContainer
				// through unlockContainer. When several views are absent, the exception therefore
				// names the one whose ID sorts first, and the later IDs are never searched in that
				// call.
				id = R.id.batteryContainer
				// Like batteryCapContainer, this and every later CardView lookup accepts only
				// CardView or a subclass.
				val batteryContainer: CardView? = ViewBindings.findChildViewById<View>(view, R.id.batteryContainer) as CardView?
				if (batteryContainer != null) {
					id = R.id.btnCharge
					// Requires an AppCompatButton or a subclass. A plain Button in the layout
					// would throw ClassCastException here, because AppCompatButton extends Button
					// and not the other way round.
					val btnCharge: AppCompatButton? = ViewBindings.findChildViewById<View>(view, R.id.btnCharge) as AppCompatButton?
					if (btnCharge != null) {
						id = R.id.chargeControlContainer
						// Each successful check opens one more nested block, and all later lookups
						// live inside it. One null result therefore skips every remaining lookup
						// in a single step.
						val chargeControlContainer: CardView? = ViewBindings.findChildViewById<View>(view, R.id.chargeControlContainer) as CardView?
						if (chargeControlContainer != null) {
							id = R.id.engineOilLifeBatteryCapacityRow
							// Typed as ConstraintLayout. The same class is required for
							// fuelTankCapOdometerRow, lockContainer and unlockContainer further
							// down.
							val engineOilLifeBatteryCapacityRow: ConstraintLayout? = ViewBindings.findChildViewById<View>(view,
								R.id.engineOilLifeBatteryCapacityRow) as ConstraintLayout?
							if (engineOilLifeBatteryCapacityRow != null) {
								id = R.id.fuelLevelContainer
								// Container lookups such as this one require only that the
								// container exists with the right class. The views inside it are
								// looked up separately from the root, so a missing inner view is
								// reported by its own ID and not as this container.
								val fuelLevelContainer: CardView? = ViewBindings.findChildViewById<View>(view, R.id.fuelLevelContainer) as CardView?
								if (fuelLevelContainer != null) {
									id = R.id.fuelTankCapContainer
									val fuelTankCapContainer: CardView? = ViewBindings.findChildViewById<View>(view, R.id.fuelTankCapContainer) as CardView?
									if (fuelTankCapContainer != null) {
										id = R.id.fuelTankCapInfoContainer
										val fuelTankCapInfoContainer: LinearLayout? = ViewBindings.findChildViewById<View>(view,
											R.id.fuelTankCapInfoContainer) as LinearLayout?
										if (fuelTankCapInfoContainer != null) {
											id = R.id.fuelTankCapOdometerRow
											val fuelTankCapOdometerRow: ConstraintLayout? = ViewBindings.findChildViewById<View>(view,
												R.id.fuelTankCapOdometerRow) as ConstraintLayout?
											if (fuelTankCapOdometerRow != null) {
												id = R.id.imgBanner
												// The image views must be AppCompatImageView or a
												// subclass. A plain ImageView, which
												// AppCompatImageView extends, fails the cast rather
												// than being reported as missing.
												val imgBanner: AppCompatImageView? = ViewBindings.findChildViewById<View>(view, R.id.imgBanner) as AppCompatImageView?
												if (imgBanner != null) {
													id = R.id.imgCamera
													val imgCamera: AppCompatImageView? = ViewBindings.findChildViewById<View>(view, R.id.imgCamera) as AppCompatImageView?
													if (imgCamera != null) {
														id = R.id.imgCrown
														val imgCrown: AppCompatImageView? = ViewBindings.findChildViewById<View>(view, R.id.imgCrown) as AppCompatImageView?
														if (imgCrown != null) {
															id = R.id.imgGarage
															val imgGarage: AppCompatImageView? = ViewBindings.findChildViewById<View>(view, R.id.imgGarage) as AppCompatImageView?
															if (imgGarage != null) {
																id = R.id.lockContainer
																val lockContainer: ConstraintLayout? = ViewBindings.findChildViewById<View>(view,
																	R.id.lockContainer) as ConstraintLayout?
																if (lockContainer != null) {
																	// odometerContainer and odometerInfoContainer are
																	// separate required views with different expected
																	// classes, CardView here and LinearLayout next. Each
																	// is checked against its own class.
																	id = R.id.odometerContainer
																	val odometerContainer: CardView? = ViewBindings.findChildViewById<View>(view,
																		R.id.odometerContainer) as CardView?
																	if (odometerContainer != null) {
																		id = R.id.odometerInfoContainer
																		val odometerInfoContainer: LinearLayout? = ViewBindings.findChildViewById<View>(view,
																			R.id.odometerInfoContainer) as LinearLayout?
																		if (odometerInfoContainer != null) {
																			id = R.id.oilLifeContainer
																			val oilLifeContainer: CardView? = ViewBindings.findChildViewById<View>(view,
																				R.id.oilLifeContainer) as CardView?
																			if (oilLifeContainer != null) {
																				id = R.id.oilLifeInfoContainer
																				val oilLifeInfoContainer: LinearLayout? = ViewBindings.findChildViewById<View>(view,
																					R.id.oilLifeInfoContainer) as LinearLayout?
																				if (oilLifeInfoContainer != null) {
																					// The run of lookups starting here expects
																					// ProgressBar. Any subclass passes, so the exact
																					// widget in the layout can change to another
																					// ProgressBar subclass without breaking this cast.
																					id = R.id.progressBarBatteryCap
																					val progressBarBatteryCap: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																						R.id.progressBarBatteryCap) as ProgressBar?
																					if (progressBarBatteryCap != null) {
																						// Each progress bar ID is required on its own. If
																						// this bar is present but the next one is absent,
																						// the bind still fails, and it names the next one.
																						id = R.id.progressBarBatteryLevelDistanceRemaining
																						val progressBarBatteryLevelDistanceRemaining: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																							R.id.progressBarBatteryLevelDistanceRemaining) as ProgressBar?
																						if (progressBarBatteryLevelDistanceRemaining != null) {
																							id = R.id.progressBarBatteryLevelHourRemaining
																							val progressBarBatteryLevelHourRemaining: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																								R.id.progressBarBatteryLevelHourRemaining) as ProgressBar?
																							if (progressBarBatteryLevelHourRemaining != null) {
																								id = R.id.progressBarBatteryLevelPercent
																								val progressBarBatteryLevelPercent: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																									R.id.progressBarBatteryLevelPercent) as ProgressBar?
																								if (progressBarBatteryLevelPercent != null) {
																									// The four tire bars, bottom-left, bottom-right,
																									// top-left and top-right, are checked independently.
																									// They do not sit next to each other because the
																									// lookups follow the alphabetical ID order: the
																									// bottom pair comes before ChargeAction and the top
																									// pair after OilLife.
																									id = R.id.progressBarBottomLeftTire
																									val progressBarBottomLeftTire: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																										R.id.progressBarBottomLeftTire) as ProgressBar?
																									if (progressBarBottomLeftTire != null) {
																										id = R.id.progressBarBottomRightTire
																										val progressBarBottomRightTire: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																											R.id.progressBarBottomRightTire) as ProgressBar?
																										if (progressBarBottomRightTire != null) {
																											// progressBarChargeAction and
																											// progressBarChargeStatus are both required
																											// ProgressBars. A layout that keeps only one of them
																											// fails at whichever is absent.
																											id = R.id.progressBarChargeAction
																											val progressBarChargeAction: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																												R.id.progressBarChargeAction) as ProgressBar?
																											if (progressBarChargeAction != null) {
																												id = R.id.progressBarChargeStatus
																												val progressBarChargeStatus: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																													R.id.progressBarChargeStatus) as ProgressBar?
																												if (progressBarChargeStatus != null) {
																													id = R.id.progressBarFuelLevelAmountRemaining
																													val progressBarFuelLevelAmountRemaining: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																														R.id.progressBarFuelLevelAmountRemaining) as ProgressBar?
																													if (progressBarFuelLevelAmountRemaining != null) {
																														id = R.id.progressBarFuelLevelDistanceRemaining
																														val progressBarFuelLevelDistanceRemaining: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																															R.id.progressBarFuelLevelDistanceRemaining) as ProgressBar?
																														if (progressBarFuelLevelDistanceRemaining != null) {
																															id = R.id.progressBarFuelLevelPercent
																															val progressBarFuelLevelPercent: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																																R.id.progressBarFuelLevelPercent) as ProgressBar?
																															if (progressBarFuelLevelPercent != null) {
																																id = R.id.progressBarFuelTankCap
																																val progressBarFuelTankCap: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																																	R.id.progressBarFuelTankCap) as ProgressBar?
																																if (progressBarFuelTankCap != null) {
																																	// progressBarLock and progressBarUnlock are looked
																																	// up with other IDs between them, so removing either
																																	// one alone still fails the bind at its own ID.
																																	id = R.id.progressBarLock
																																	val progressBarLock: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																																		R.id.progressBarLock) as ProgressBar?
																																	if (progressBarLock != null) {
																																		id = R.id.progressBarOdometer
																																		val progressBarOdometer: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																																			R.id.progressBarOdometer) as ProgressBar?
																																		if (progressBarOdometer != null) {
																																			id = R.id.progressBarOilLife
																																			val progressBarOilLife: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																																				R.id.progressBarOilLife) as ProgressBar?
																																			if (progressBarOilLife != null) {
																																				id = R.id.progressBarTopLeftTire
																																				val progressBarTopLeftTire: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																																					R.id.progressBarTopLeftTire) as ProgressBar?
																																				if (progressBarTopLeftTire != null) {
																																					id = R.id.progressBarTopRightTire
																																					val progressBarTopRightTire: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																																						R.id.progressBarTopRightTire) as ProgressBar?
																																					if (progressBarTopRightTire != null) {
																																						id = R.id.progressBarUnlock
																																						val progressBarUnlock: ProgressBar? = ViewBindings.findChildViewById<View>(view,
																																							R.id.progressBarUnlock) as ProgressBar?
																																						if (progressBarUnlock != null) {
																																							id = R.id.progressBatteryLevel
																																							// Unlike the ProgressBar lookups before it, this
																																							// requires the Material LinearProgressIndicator
																																							// class or a subclass. A plain ProgressBar under
																																							// this ID would throw ClassCastException, not
																																							// produce the missing-view message.
																																							val progressBatteryLevel: LinearProgressIndicator? = ViewBindings.findChildViewById<View>(view,
																																								R.id.progressBatteryLevel) as LinearProgressIndicator?
																																							if (progressBatteryLevel != null) {
																																								id = R.id.progressBatteryLevelContainer
																																								// Requires a FrameLayout or a subclass. The same
																																								// rule applies to progressFuelLevelContainer below.
																																								val progressBatteryLevelContainer: FrameLayout? = ViewBindings.findChildViewById<View>(view,
																																									R.id.progressBatteryLevelContainer) as FrameLayout?
																																								if (progressBatteryLevelContainer != null) {
																																									id = R.id.progressFuelLevel
																																									// progressFuelLevel also requires
																																									// LinearProgressIndicator, matching
																																									// progressBatteryLevel above.
																																									val progressFuelLevel: LinearProgressIndicator? = ViewBindings.findChildViewById<View>(view,
																																										R.id.progressFuelLevel) as LinearProgressIndicator?
																																									if (progressFuelLevel != null) {
																																										id = R.id.progressFuelLevelContainer
																																										val progressFuelLevelContainer: FrameLayout? = ViewBindings.findChildViewById<View>(view,
																																											R.id.progressFuelLevelContainer) as FrameLayout?
																																										if (progressFuelLevelContainer != null) {
																																											// The root cast does not touch id and is not
																																											// null-checked. A root that is not a
																																											// SwipeRefreshLayout throws ClassCastException here,
																																											// and only once every lookup above has succeeded. In
																																											// that case, a layout that is also missing
																																											// scrollView or a later view shows the cast failure,
																																											// not the missing-view message. The cast sits where
																																											// "root" falls in the alphabetical sequence.
																																											val root: SwipeRefreshLayout = view as SwipeRefreshLayout
																																											id = R.id.scrollView
																																											// The scroll view is found from the root like every
																																											// other view. Views that sit inside it are still
																																											// reached by their own root-level lookups, because
																																											// the search covers whole subtrees.
																																											val scrollView: NestedScrollView? = ViewBindings.findChildViewById<View>(view,
																																												R.id.scrollView) as NestedScrollView?
																																											if (scrollView != null) {
																																												id = R.id.tireContainer
																																												val tireContainer: CardView? = ViewBindings.findChildViewById<View>(view,
																																													R.id.tireContainer) as CardView?
																																												if (tireContainer != null) {
																																													// The text views from here on mostly require
																																													// AppCompatTextView or a subclass. A plain TextView
																																													// under one of those IDs throws ClassCastException.
																																													id = R.id.txtAmountRemaining
																																													val txtAmountRemaining: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																														R.id.txtAmountRemaining) as AppCompatTextView?
																																													if (txtAmountRemaining != null) {
																																														id = R.id.txtAmountRemainingValue
																																														val txtAmountRemainingValue: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																															R.id.txtAmountRemainingValue) as AppCompatTextView?
																																														if (txtAmountRemainingValue != null) {
																																															id = R.id.txtBatteryCapValue
																																															// This lookup accepts any TextView, a wider type
																																															// than the AppCompatTextView lookups around it.
																																															// Either a plain TextView or an AppCompatTextView in
																																															// the layout satisfies it.
																																															val txtBatteryCapValue: TextView? = ViewBindings.findChildViewById<View>(view,
																																																R.id.txtBatteryCapValue) as TextView?
																																															if (txtBatteryCapValue != null) {
																																																id = R.id.txtBatteryLevel
																																																val txtBatteryLevel: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																	R.id.txtBatteryLevel) as AppCompatTextView?
																																																if (txtBatteryLevel != null) {
																																																	// txtBatteryLevel and txtBatteryLevelPercent are
																																																	// separate IDs, and both must exist.
																																																	id = R.id.txtBatteryLevelPercent
																																																	val txtBatteryLevelPercent: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																		R.id.txtBatteryLevelPercent) as AppCompatTextView?
																																																	if (txtBatteryLevelPercent != null) {
																																																		id = R.id.txtBatteryRemaining
																																																		val txtBatteryRemaining: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																			R.id.txtBatteryRemaining) as AppCompatTextView?
																																																		if (txtBatteryRemaining != null) {
																																																			// Each ID ending in Value is looked up separately
																																																			// from the matching ID without that suffix. Both
																																																			// must be present, and the one whose ID sorts first
																																																			// is reported if both are absent.
																																																			id = R.id.txtBatteryRemainingValue
																																																			val txtBatteryRemainingValue: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																				R.id.txtBatteryRemainingValue) as AppCompatTextView?
																																																			if (txtBatteryRemainingValue != null) {
																																																				// The tire text views are independent required
																																																				// lookups, separate from the tire progress bars
																																																				// checked earlier.
																																																				id = R.id.txtBottomLeftTire
																																																				val txtBottomLeftTire: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																					R.id.txtBottomLeftTire) as AppCompatTextView?
																																																				if (txtBottomLeftTire != null) {
																																																					id = R.id.txtBottomRightTire
																																																					val txtBottomRightTire: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																						R.id.txtBottomRightTire) as AppCompatTextView?
																																																					if (txtBottomRightTire != null) {
																																																						// txtCarBrand and txtCarModel are both
																																																						// AppCompatTextView lookups. Renaming either ID in
																																																						// the layout without changing it here makes the bind
																																																						// fail at that lookup.
																																																						id = R.id.txtCarBrand
																																																						val txtCarBrand: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																							R.id.txtCarBrand) as AppCompatTextView?
																																																						if (txtCarBrand != null) {
																																																							id = R.id.txtCarModel
																																																							val txtCarModel: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																								R.id.txtCarModel) as AppCompatTextView?
																																																							if (txtCarModel != null) {
																																																								id = R.id.txtChargeControl
																																																								val txtChargeControl: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																									R.id.txtChargeControl) as AppCompatTextView?
																																																								if (txtChargeControl != null) {
																																																									id = R.id.txtChargeStatus
																																																									val txtChargeStatus: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																										R.id.txtChargeStatus) as AppCompatTextView?
																																																									if (txtChargeStatus != null) {
																																																										id = R.id.txtConnectCar
																																																										val txtConnectCar: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																											R.id.txtConnectCar) as AppCompatTextView?
																																																										if (txtConnectCar != null) {
																																																											// If this lookup fails, the exception names
																																																											// txtDemonstration even when every view that sorts
																																																											// after it is also absent, since those are never
																																																											// searched.
																																																											id = R.id.txtDemonstration
																																																											val txtDemonstration: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																												R.id.txtDemonstration) as AppCompatTextView?
																																																											if (txtDemonstration != null) {
																																																												id = R.id.txtDistanceRemainingBattery
																																																												val txtDistanceRemainingBattery: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																													R.id.txtDistanceRemainingBattery) as AppCompatTextView?
																																																												if (txtDistanceRemainingBattery != null) {
																																																													// Same paired pattern as the battery values: the
																																																													// label-like ID and its Value ID are both required,
																																																													// each with AppCompatTextView as the expected class.
																																																													id = R.id.txtDistanceRemainingBatteryValue
																																																													val txtDistanceRemainingBatteryValue: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																														R.id.txtDistanceRemainingBatteryValue) as AppCompatTextView?
																																																													if (txtDistanceRemainingBatteryValue != null) {
																																																														id = R.id.txtDistanceRemainingFuel
																																																														val txtDistanceRemainingFuel: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																															R.id.txtDistanceRemainingFuel) as AppCompatTextView?
																																																														if (txtDistanceRemainingFuel != null) {
																																																															id = R.id.txtDistanceRemainingFuelValue
																																																															val txtDistanceRemainingFuelValue: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																																R.id.txtDistanceRemainingFuelValue) as AppCompatTextView?
																																																															if (txtDistanceRemainingFuelValue != null) {
																																																																// txtFuelLevel and txtFuelLevelPercent mirror the
																																																																// battery pair above with the same expected class,
																																																																// and each must be present.
																																																																id = R.id.txtFuelLevel
																																																																val txtFuelLevel: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																																	R.id.txtFuelLevel) as AppCompatTextView?
																																																																if (txtFuelLevel != null) {
																																																																	id = R.id.txtFuelLevelPercent
																																																																	val txtFuelLevelPercent: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																																		R.id.txtFuelLevelPercent) as AppCompatTextView?
																																																																	if (txtFuelLevelPercent != null) {
																																																																		id = R.id.txtFuelTankCapValue
																																																																		// Typed as TextView, like txtBatteryCapValue, so any
																																																																		// TextView subclass in the layout is accepted here.
																																																																		val txtFuelTankCapValue: TextView? = ViewBindings.findChildViewById<View>(view,
																																																																			R.id.txtFuelTankCapValue) as TextView?
																																																																		if (txtFuelTankCapValue != null) {
																																																																			id = R.id.txtLock
																																																																			val txtLock: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																																				R.id.txtLock) as AppCompatTextView?
																																																																			if (txtLock != null) {
																																																																				id = R.id.txtOdometerValue
																																																																				// txtOdometerValue and txtOilLifeValue also accept
																																																																				// any TextView. They are the last two of the four
																																																																				// wider-typed text lookups.
																																																																				val txtOdometerValue: TextView? = ViewBindings.findChildViewById<View>(view,
																																																																					R.id.txtOdometerValue) as TextView?
																																																																				if (txtOdometerValue != null) {
																																																																					id = R.id.txtOilLifeValue
																																																																					val txtOilLifeValue: TextView? = ViewBindings.findChildViewById<View>(view,
																																																																						R.id.txtOilLifeValue) as TextView?
																																																																					if (txtOilLifeValue != null) {
																																																																						// txtTirePressure is required on its own, apart from
																																																																						// the four per-tire text views on either side of it
																																																																						// in the order.
																																																																						id = R.id.txtTirePressure
																																																																						val txtTirePressure: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																																							R.id.txtTirePressure) as AppCompatTextView?
																																																																						if (txtTirePressure != null) {
																																																																							id = R.id.txtTopLeftTire
																																																																							val txtTopLeftTire: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																																								R.id.txtTopLeftTire) as AppCompatTextView?
																																																																							if (txtTopLeftTire != null) {
																																																																								id = R.id.txtTopRightTire
																																																																								val txtTopRightTire: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																																									R.id.txtTopRightTire) as AppCompatTextView?
																																																																								if (txtTopRightTire != null) {
																																																																									// txtUnlock is the second-to-last lookup. A layout
																																																																									// missing only this view and unlockContainer is
																																																																									// reported as missing txtUnlock.
																																																																									id = R.id.txtUnlock
																																																																									val txtUnlock: AppCompatTextView? = ViewBindings.findChildViewById<View>(view,
																																																																										R.id.txtUnlock) as AppCompatTextView?
																																																																									if (txtUnlock != null) {
																																																																										// This is the last ID assignment. After it, id
																																																																										// changes only if another lookup is added, and that
																																																																										// lookup must follow the same set-then-find order to
																																																																										// keep the error message correct.
																																																																										id = R.id.unlockContainer
																																																																										// Requires a ConstraintLayout or a subclass. Only
																																																																										// when this final lookup succeeds does control reach
																																																																										// the constructor call, so the innermost block is
																																																																										// the only path that returns a binding.
																																																																										val unlockContainer: ConstraintLayout? = ViewBindings.findChildViewById<View>(view,
																																																																											R.id.unlockContainer) as ConstraintLayout?
																																																																										if (unlockContainer != null) {
																																																																											// Arguments are positional and follow the same
																																																																											// alphabetical order as the lookups, with root both
																																																																											// first and again between progressFuelLevelContainer
																																																																											// and scrollView. The same SwipeRefreshLayout fills
																																																																											// both positions. Neighbouring arguments of the same
																																																																											// class, such as the long ProgressBar run, still
																																																																											// compile if swapped, so a new view must be inserted
																																																																											// at exactly its matching position.
																																																																											return FragmentHomeBinding(root,
																																																																												batteryCapContainer,
																																																																												batteryCapInfoContainer,
																																																																												batteryContainer,
																																																																												btnCharge,
																																																																												chargeControlContainer,
																																																																												engineOilLifeBatteryCapacityRow,
																																																																												fuelLevelContainer,
																																																																												fuelTankCapContainer,
																																																																												fuelTankCapInfoContainer,
																																																																												fuelTankCapOdometerRow,
																																																																												imgBanner,
																																																																												imgCamera,
																																																																												imgCrown,
																																																																												imgGarage,
																																																																												lockContainer,
																																																																												odometerContainer,
																																																																												odometerInfoContainer,
																																																																												oilLifeContainer,
																																																																												oilLifeInfoContainer,
																																																																												progressBarBatteryCap,
																																																																												progressBarBatteryLevelDistanceRemaining,
																																																																												progressBarBatteryLevelHourRemaining,
																																																																												progressBarBatteryLevelPercent,
																																																																												progressBarBottomLeftTire,
																																																																												progressBarBottomRightTire,
																																																																												progressBarChargeAction,
																																																																												progressBarChargeStatus,
																																																																												progressBarFuelLevelAmountRemaining,
																																																																												progressBarFuelLevelDistanceRemaining,
																																																																												progressBarFuelLevelPercent,
																																																																												progressBarFuelTankCap,
																																																																												progressBarLock,
																																																																												progressBarOdometer,
																																																																												progressBarOilLife,
																																																																												progressBarTopLeftTire,
																																																																												progressBarTopRightTire,
																																																																												progressBarUnlock,
																																																																												progressBatteryLevel,
																																																																												progressBatteryLevelContainer,
																																																																												progressFuelLevel,
																																																																												progressFuelLevelContainer,
																																																																												root,
																																																																												scrollView,
																																																																												tireContainer,
																																																																												txtAmountRemaining,
																																																																												txtAmountRemainingValue,
																																																																												txtBatteryCapValue,
																																																																												txtBatteryLevel,
																																																																												txtBatteryLevelPercent,
																																																																												txtBatteryRemaining,
																																																																												txtBatteryRemainingValue,
																																																																												txtBottomLeftTire,
																																																																												txtBottomRightTire,
																																																																												txtCarBrand,
																																																																												txtCarModel,
																																																																												txtChargeControl,
																																																																												txtChargeStatus,
																																																																												txtConnectCar,
																																																																												txtDemonstration,
																																																																												txtDistanceRemainingBattery,
																																																																												txtDistanceRemainingBatteryValue,
																																																																												txtDistanceRemainingFuel,
																																																																												txtDistanceRemainingFuelValue,
																																																																												txtFuelLevel,
																																																																												txtFuelLevelPercent,
																																																																												txtFuelTankCapValue,
																																																																												txtLock,
																																																																												txtOdometerValue,
																																																																												txtOilLifeValue,
																																																																												txtTirePressure,
																																																																												txtTopLeftTire,
																																																																												txtTopRightTire,
																																																																												txtUnlock,
																																																																												unlockContainer)
																																																																										}
																																																																									}
																																																																								}
																																																																							}
																																																																						}
																																																																					}
																																																																				}
																																																																			}
																																																																		}
																																																																	}
																																																																}
																																																															}
																																																														}
																																																													}
																																																												}
																																																											}
																																																										}
																																																									}
																																																								}
																																																							}
																																																						}
																																																					}
																																																				}
																																																			}
																																																		}
																																																	}
																																																}
																																															}
																																														}
																																													}
																																												}
																																											}
																																										}
																																									}
																																								}
																																							}
																																						}
																																					}
																																				}
																																			}
																																		}
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when some null check failed, because success returns from the innermost
		// block. getResourceName returns the name in the form package:type/entry. For btnCharge
		// that would be a string ending in ":id/btnCharge", and that name goes straight into the
		// exception message.
		val missingId = view.resources.getResourceName(id)
		// Apart from the return inside the innermost block, this throw is the only way out for a
		// missing view. Callers receive a NullPointerException rather than a dedicated exception
		// type, with a message such as "Missing required view with ID: " followed by the
		// package:id/name string built above.
		throw NullPointerException("Missing required view with ID: " + missingId)
	}
}
