/*
 * Renders the home screen from two view models and forwards taps, photo results and review
 * requests back to them. onViewCreated first sets up the click and refresh listeners. It then
 * collects one-shot events through the collectEventOnStarted helpers, and collects each state flow
 * in its own coroutine under repeatOnLifecycle(STARTED). Each state's rendering lives in a small
 * FlowCollector class that holds the fragment and writes through its binding. Every collector uses
 * viewLifecycleOwner, so views are touched only while the view exists and is started. For camera
 * photos, the view model emits a Uri and the fragment launches TakePicture with it.
 */
package com.alrotia.carmanagement.ui.tabs.home

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.home.demo.HiltFragment
import app.home.demo.HomeCallback
import app.home.demo.HomeClickListener
import app.home.demo.RequestReviewInfo
import app.home.demo.homeViewCreated
import app.vehicle.DistanceUnit
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentHomeBinding
import com.alrotia.carmanagement.ext.collectEventOnStarted
import com.alrotia.carmanagement.ext.collectStateOnStarted
import com.alrotia.carmanagement.ext.viewBinding
import com.alrotia.carmanagement.ui.MainViewModel
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.LockUiState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.OdometerState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.PercentageState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.UnlockUiState
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.review.ReviewManagerFactory
import extensions.showSnackbar
import extensions.showToast
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * The home tab: the car (or the demo car), its lock, unlock and charge commands, its status cards,
 * its photo, and the ways to the garage, the connect flow and the store.
 */
class HomeFragment : HiltFragment(R.layout.fragment_home) {

    /**
     * Created on first access, using the store that this provider returns, so the instance is
     * shared with anything else that reads the same store.
     */
    val viewModel: HomeViewModel by createViewModelLazy(
        HomeViewModel::class, HomeOwnerViewModelStoreProvider(FragmentProvider(this))
    )
    /**
     * Uses both a store supplier and a factory provider, so the store decides sharing and the
     * factory decides construction.
     */
    val mainViewModel: MainViewModel by createViewModelLazy(
        MainViewModel::class, ActivityViewModelStoreSupplier(this), HomeActivityFactoryProvider(this)
    )
    /**
     * Binds to the view inflated from R.layout.fragment_home, which is passed to the super
     * constructor; every collector below reads views through this property.
     */
    val binding: FragmentHomeBinding by viewBinding(FragmentHomeBinding::bind)

    /**
     * Lazy, so requireContext runs only when a review is first requested, after the fragment is
     * attached, and not while the fragment is being constructed.
     */
    val reviewManagerLazy = lazy {
        ReviewManagerFactory.create(requireContext())
    }
    /**
     * Launchers must be registered while the fragment is being constructed, before it reaches
     * CREATED, so they are property initializers and not set up in onViewCreated. TakePicture
     * reports true only when the camera saved a photo to the given Uri; GetContent reports null
     * when nothing was picked, and the gallery job then posts its error message.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), HomeCallback(this, 1)::onActivityResult)

    private val imageLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), HomeCallback(this, 2)::onActivityResult)

    // Fetches the review info and launches the review flow; a failure is only logged.
    private suspend fun requestReviewInfo() {
        // Both steps are inside runCatching, so an error while fetching the info also skips the
        // launch.
        runCatching {
            // The info has to exist before launchReview can run, so it is fetched first and handed
            // straight to the manager.
            val reviewInfo = RequestReviewInfo(this)()
            reviewManagerLazy.value.launchReview(requireActivity(), reviewInfo)
        }
            .onFailure { Log.w("HomeFragment", it) }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including a return from the back stack.
        // It rereads the units and converts the loaded readings when one changed.
        viewLifecycleOwner.lifecycleScope.launch { homeViewCreated(viewModel) }
        // Setting the paint flag underlines the whole text without needing spanned text.
        binding.txtConnectCar.paint.isUnderlineText = true
        // Each view gets its own HomeClickListener with a distinct index from 0 to 6, so one class
        // serves all seven tap targets.
        binding.txtConnectCar.setOnClickListener(HomeClickListener(this, 0))
        binding.imgGarage.setOnClickListener(HomeClickListener(this, 1))
        binding.lockContainer.setOnClickListener(HomeClickListener(this, 2))
        binding.unlockContainer.setOnClickListener(HomeClickListener(this, 3))
        binding.btnCharge.setOnClickListener(HomeClickListener(this, 4))
        binding.imgCamera.setOnClickListener(HomeClickListener(this, 5))
        binding.imgCrown.setOnClickListener(HomeClickListener(this, 6))
        // Uses index 0 of the same callback class that the two launchers use with indexes 1 and 2.
        binding.refreshLayout.setOnRefreshListener(HomeCallback(this, 0))

        viewModel.messages.collectEventOnStarted(viewLifecycleOwner) { message ->
            showSnackbar(message = message)
        }
        // The event's payload is ignored; any emission scrolls the page back to its top.
        mainViewModel.navigationFlow.collectEventOnStarted(viewLifecycleOwner) {
            binding.scrollView.smoothScrollTo(0, 0)
        }
        // The camera writes its photo to this Uri, and the outcome then reaches the
        // takePictureLauncher callback.
        viewModel.uris.collectEventOnStarted(viewLifecycleOwner) { uri ->
            takePictureLauncher.launch(uri)
        }
        // Whether a photo is being saved: the main screen shows its loading dialog meanwhile.
        viewModel.userMessage.collectStateOnStarted(viewLifecycleOwner) { userMessage ->
            mainViewModel.setLoading(userMessage.loading)
        }
        // requestReviewInfo suspends, so this collector handles the next request only after the
        // current review attempt finishes.
        viewModel.reviewRequestFlow.collectEventOnStarted(viewLifecycleOwner) {
            requestReviewInfo()
        }

        // Captured once, so the scope, repeatOnLifecycle and every helper below all use the same
        // view lifecycle.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // When the view drops below STARTED, all child coroutines are cancelled; they start
            // again on return, so state flows redraw from their current values.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collect suspends until it is cancelled, so every flow needs its own launch;
                // collecting them one after another would stall at the first.
                launch {
                    viewModel.hasVehicle
                        .collect(object : FlowCollector<Boolean> {
                            override suspend fun emit(value: Boolean) {
                                // If true, both the connect prompt and the demonstration label are
                                // hidden; if false, both are shown together.
                                binding.txtConnectCar.isVisible = !value
                                binding.txtDemonstration.isVisible = !value
                            }
                        })
                }
                launch {
                    viewModel.pickPhotoFlow.collect {
                        try {
                            // A failure to start the picker, for example when no app handles
                            // GetContent, is caught here, so the collector keeps running for later
                            // picks.
                            imageLauncher.launch("image/*")
                        } catch (e: Exception) {
                            Log.w("HomeFragment", e)
                            showToast(getString(R.string.something_wrong))
                        }
                    }
                }
                // The car's name, model and image, and the readings: one collector each.
                launch { collectStateOnStarted(viewModel.vehicleUiModelState, owner, true) }
                // Every state below passes true, so an unchanged repeat value is not redrawn; only
                // loadingState passes false.
                launch { collectLock(viewModel.lockUiState, owner, true) }
                launch { collectUnlock(viewModel.unlockUiState, owner, true) }
                launch { collectOilLife(viewModel.oilLifeState, owner, true) }
                launch { collectOdometer(viewModel.odometerState, owner, true) }
                launch { FuelStateObserver(viewModel.fuelState, owner, true, this@HomeFragment).observe() }
                launch { BatteryStateObserver(viewModel.batteryState, owner, true, this@HomeFragment).observe() }
                launch { ChargeStateObserver(viewModel.chargeState, owner, true, this@HomeFragment).observe() }
                launch { collectTireStateOnStarted(viewModel.tirePressureState, owner, true) }
                // The charge command's spinner.
                launch { collectLoadingStateOnStarted(viewModel.loadingState, owner, false) }
                // The crown shows only while the user has not paid.
                launch { collectCrownStateOnStarted(mainViewModel.isConnected, owner, true) }
            }
        }
    }

    /**
     * flowWithLifecycle gates collection at its default STARTED state, and the optional
     * distinctUntilChanged sits after that gate.
     */
    private suspend fun collectLock(flow: Flow<LockUiState>, lifecycleOwner: LifecycleOwner, distinct: Boolean = false) {
        val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        // The flag only picks whether repeated values are skipped; collection happens either way.
        (if (distinct) lifecycleFlow.distinctUntilChanged() else lifecycleFlow).collect(LockCollector(this))
    }

    private suspend fun collectUnlock(flow: Flow<UnlockUiState>, lifecycleOwner: LifecycleOwner, distinct: Boolean = false) {
        val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        (if (distinct) lifecycleFlow.distinctUntilChanged() else lifecycleFlow).collect(UnlockCollector(this))
    }

    private suspend fun collectOilLife(flow: Flow<PercentageState>, lifecycleOwner: LifecycleOwner, distinct: Boolean = false) {
        val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        (if (distinct) lifecycleFlow.distinctUntilChanged() else lifecycleFlow).collect(OilLifeCollector(this))
    }

    private suspend fun collectOdometer(flow: Flow<OdometerState>, lifecycleOwner: LifecycleOwner, distinct: Boolean = false) {
        val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        (if (distinct) lifecycleFlow.distinctUntilChanged() else lifecycleFlow).collect(OdometerCollector(this))
    }

    /**
     * Uses GONE rather than INVISIBLE, so the spinner takes no space while no lock command is
     * running.
     */
    private class LockCollector(private val fragment: HomeFragment): FlowCollector<LockUiState> {
        override suspend fun emit(value: LockUiState) {
            fragment.binding.progressBarLock.visibility = if (value.isLoading) VISIBLE else GONE
        }
    }
    private class UnlockCollector(private val fragment: HomeFragment): FlowCollector<UnlockUiState> {
        override suspend fun emit(value: UnlockUiState) {
            fragment.binding.progressBarUnlock.visibility = if (value.isLoading) VISIBLE else GONE
        }
    }
    /**
     * Failure hides the whole card. Idle shows the spinner and keeps the info row's space as
     * INVISIBLE. Success shows the row and writes the percentage. Any other state shows the row
     * with its previous text.
     */
    private class OilLifeCollector(private val fragment: HomeFragment): FlowCollector<PercentageState> {
        override suspend fun emit(value: PercentageState) {
            fragment.binding.oilLifeContainer.visibility = if (value is PercentageState.PercentageFailure) GONE else VISIBLE
            // Compared by equality with the single IdlePercentage value, so only that exact state
            // counts as loading.
            val isIdle = value == PercentageState.IdlePercentage
            fragment.binding.progressBarOilLife.visibility = if (isIdle) VISIBLE else GONE
            fragment.binding.oilLifeInfoContainer.visibility = if (isIdle) INVISIBLE else VISIBLE
            if (value is PercentageState.PercentageSuccess) {
                fragment.binding.txtOilLifeValue.text = value.percentage
            }
        }
    }
    /**
     * Follows the same rules as OilLifeCollector: a failure hides the card, idle shows the
     * spinner, and success writes the formatted reading.
     */
    private class OdometerCollector(private val fragment: HomeFragment): FlowCollector<OdometerState> {
        override suspend fun emit(value: OdometerState) {
            fragment.binding.odometerContainer.visibility = if (value is OdometerState.OdometerFailure) GONE else VISIBLE
            val isIdle = value == OdometerState.IdleOdometer
            fragment.binding.progressBarOdometer.visibility = if (isIdle) VISIBLE else GONE
            fragment.binding.odometerInfoContainer.visibility = if (isIdle) INVISIBLE else VISIBLE
            if (value is OdometerState.OdometerSuccess) {
                // The unit picks the format string: an OdometerSuccess in Km uses
                // odometer_km_format and one in m uses odometer_miles_format, each filled with the
                // same odometer value.
                fragment.binding.txtOdometerValue.text = when (value.odometer.unit) {
                    DistanceUnit.Km -> fragment.getString(R.string.odometer_km_format, value.odometer.value)
                    DistanceUnit.m -> fragment.getString(R.string.odometer_miles_format, value.odometer.value)
                }
            }
        }
    }
}
