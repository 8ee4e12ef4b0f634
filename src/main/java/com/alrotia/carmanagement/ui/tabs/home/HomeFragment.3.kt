package com.alrotia.carmanagement.ui.tabs.home

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentHomeBinding
import com.alrotia.carmanagement.ext.collectEventOnStarted
import com.alrotia.carmanagement.ext.collectStateOnStarted
import com.alrotia.carmanagement.ext.showSnackbar
import com.alrotia.carmanagement.ext.viewBinding
import com.alrotia.carmanagement.ui.MainViewModel
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Tasks
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class HomeFragment : Fragment(R.layout.fragment_home) {

    private val homeViewModel: HomeViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * The layout is already inflated by the Fragment constructor, so the binding binds to the
     * existing view rather than inflating.
     */
    private val binding: FragmentHomeBinding by viewBinding(FragmentHomeBinding::bind)

    /**
     * Lazy because requireContext throws until the fragment is attached.
     */
    private val reviewManager by lazy {
        ReviewManagerFactory.create(requireContext())
    }
    /**
     * Launchers must be registered while the fragment is being constructed, before it reaches
     * CREATED, so they are property initializers and not set up in onViewCreated. TakePicture
     * reports true only when the camera saved a photo to the given Uri.
     */
    private val viewResultLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) {
            if (it) {
                homeViewModel.loadImage()
            }
        }
    /**
     * The granted flag is ignored; the view model re-reads the permission state itself.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            homeViewModel.checkPermission()
        }

    // Fetches the review info off the main thread; a failure is only logged.
    private suspend fun requestReviewInfo() {
        // Tasks.await blocks, so it runs on IO; launchReviewFlow then runs back on the collector's
        // context and needs a live activity.
        runCatching { withContext(Dispatchers.IO) { Tasks.await(reviewManager.requestReviewFlow()) } }
            .onFailure { Log.w("HomeFragment", it) }
            .getOrNull()?.let { reviewManager.launchReviewFlow(requireActivity(), it) }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, including a return from the back stack.
        homeViewModel.loadData()
        binding.linkText.paint.isUnderlineText = true
        binding.linkText.setOnClickListener { homeViewModel.onLinkClicked() }
        binding.iconFour.setOnClickListener { homeViewModel.requestReview() }
        binding.contentLayout.setOnClickListener { homeViewModel.hideKeyboard(requireActivity(), it) }
        binding.rootLayout.setOnClickListener { homeViewModel.hideKeyboard(requireActivity(), it) }
        binding.actionButton.setOnClickListener {
            homeViewModel.buttonFabState(it)
        }
        binding.refreshLayout.setOnRefreshListener { homeViewModel.refreshData() }
        binding.iconTwo.setOnClickListener {
            homeViewModel.loadImage()
        }
        binding.iconThree.setOnClickListener {
            homeViewModel.onIconThreeClicked()
        }

        // Collectors are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again on each onViewCreated.
        homeViewModel.messageFlow.collectEventOnStarted(viewLifecycleOwner) { message ->
            showSnackbar(text = message)
        }
        homeViewModel.loadingFlow.collectStateOnStarted(viewLifecycleOwner) { isLoading ->
            binding.refreshLayout.isRefreshing = isLoading
        }
        homeViewModel.carInfoFlow.collectStateOnStarted(viewLifecycleOwner) { carInfo ->
            binding.carName.text = carInfo.name
        }
        homeViewModel.lockFlow.collectStateOnStarted(viewLifecycleOwner) { state ->
            binding.lockStatus.text = state.text
        }
        homeViewModel.unlockFlow.collectStateOnStarted(viewLifecycleOwner) { state ->
            binding.unlockStatus.text = state.text
        }
        homeViewModel.percentageFlow.collectStateOnStarted(viewLifecycleOwner) { state ->
            binding.percentage.text = state.text
        }
        homeViewModel.odometerFlow.collectStateOnStarted(viewLifecycleOwner) { state ->
            binding.odometer.text = state.text
        }
        homeViewModel.fuelFlow.collectStateOnStarted(viewLifecycleOwner) { state ->
            binding.fuel.text = state.text
        }
        homeViewModel.batteryFlow.collectStateOnStarted(viewLifecycleOwner) { state ->
            binding.battery.text = state.text
        }
        homeViewModel.chargeFlow.collectStateOnStarted(viewLifecycleOwner) { state ->
            binding.charge.text = state.text
        }
        homeViewModel.tirePressureFlow.collectStateOnStarted(viewLifecycleOwner) { state ->
            binding.tirePressure.text = state.text
        }
        homeViewModel.loadingStateFlow.collectStateOnStarted(viewLifecycleOwner) { state ->
            binding.progressBar.isVisible = state.isLoading
        }
        mainViewModel.navigationFlow.collectEventOnStarted(viewLifecycleOwner) {
            binding.scrollView.smoothScrollTo(0, 0)
        }
        mainViewModel.isConnected.collectStateOnStarted(viewLifecycleOwner) { isConnected ->
            binding.offlineNotice.isVisible = !isConnected
        }
        homeViewModel.unitFlow.collectEventOnStarted(viewLifecycleOwner) {
            homeViewModel.reloadData()
        }
        // The camera writes into the Uri emitted here; the result callback above decides whether
        // to load it.
        homeViewModel.uriFlow.collectEventOnStarted(viewLifecycleOwner) { uri ->
            viewResultLauncher.launch(uri)
        }
        homeViewModel.userMessageFlow.collectEventOnStarted(viewLifecycleOwner) { userMessage ->
            showSnackbar(text = userMessage.message)
        }
        homeViewModel.reviewFlow.collectEventOnStarted(viewLifecycleOwner) {
            requestReviewInfo()
        }
        // A tire pressure unit change refreshes only tire pressure, while a general unit change
        // reloads all data.
        homeViewModel.tirePressureUnitFlow.collectEventOnStarted(viewLifecycleOwner) {
            homeViewModel.refreshTirePressure()
        }
    }

}
