/*
 * Shows a garage screen with a back button, an underlined connect link and a banner holding a
 * vehicle's brand, model and image. The link reports to the activity-scoped MainViewModel, while
 * two coroutines tied to the view lifecycle collect GarageViewModel flows and write each value
 * into the bound views, skipping values equal to the previous one.
 */
package com.alrotia.carmanagement.ui.garage

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentGarageBinding
import com.alrotia.carmanagement.ext.FragmentViewBindingDelegate
import com.alrotia.carmanagement.ui.MainViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class GarageFragment : Hilt_GarageFragment(R.layout.fragment_garage) {
    private val binding by FragmentViewBindingDelegate(this, FragmentGarageBinding::bind)
    // Built by the app's factory, which the activity holds, as the home screen's view model is.
    private val garageViewModel : GarageViewModel by viewModels()
    /**
     * activityViewModels returns the instance owned by the hosting activity, so the emit below
     * reaches whatever else observes that same view model.
     */
    private val mainViewModel : MainViewModel by activityViewModels()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Popping the back stack returns to the previous navigation destination.
        binding.imgBack.setOnClickListener { findNavController().popBackStack() }
        binding.txtConnectCar.run {
            paint.isUnderlineText = true
            setOnClickListener { mainViewModel.emitFromSetting(false) }
        }
        // UI state is collected only while the fragment's view is at least STARTED
        viewLifecycleOwner.lifecycleScope.launch {
            garageViewModel.hasVehicle
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .distinctUntilChanged()
                .collect {
                    // True hides both the connect link and the demonstration text, and false shows
                    // both, so the two views always change together.
                    binding.txtConnectCar.isVisible = !it
                    binding.txtDemonstration.isGone = it
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            garageViewModel.vehicleInfo
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .distinctUntilChanged()
                .collect {
                    binding.txtCarBrand.text = it.name
                    binding.txtCarModel.text = it.model
                    // Binding Glide to the fragment stops the request with the fragment's
                    // lifecycle; the placeholder shows until the image loads, which then
                    // cross-fades in.
                    Glide.with(this@GarageFragment)
                        .load(it.imageUrl)
                        .apply(RequestOptions().placeholder(R.drawable.bmw))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.imgBanner)
                }
        }
    }
 }
