/*
 * Shows a searchable list of car brands with a country selector, forwarding user actions to
 * SelectCarBrandViewModel and rendering its state. onCreate copies the mode from the navigation
 * arguments into the view model. onViewCreated wires clicks and the search field to the view
 * model, then collects its brand list, country, mode, navigation and country-dialog flows while
 * the view lifecycle is at least STARTED. Some navigation events go through the nav controller;
 * others are handed to the activity-scoped ConnectSharedViewModel, whose finish events close the
 * activity. The adapter is created with each view and dropped in onDestroyView.
 */
package com.alrotia.carmanagement.ui.connect.selectbrand

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentSelectCarBrandBinding
import com.alrotia.carmanagement.ui.connect.selectbrand.SelectCarBrandViewModel.BrandListState
import com.alrotia.carmanagement.ui.connect.selectbrand.SelectCarBrandViewModel.CountryState
import com.alrotia.carmanagement.ui.connect.selectbrand.SelectCarBrandViewModel.NavigationEvent
import com.alrotia.carmanagement.ext.viewBinding
import extensions.showDialog
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.selectbrand.ActionFromSelectBrandToHowToConnect
import app.selectbrand.ActionFromSelectBrandToSelectModel
import base.BaseFragment
import app.selectbrand.CarBrandAdapter
import app.selectbrand.CarBrandClickHandler
import app.selectbrand.SelectCarBrandFragmentArgs
import app.selectbrand.SelectCountryDialogFragment
import com.alrotia.carmanagement.ui.connect.ConnectSharedViewModel

class SelectCarBrandFragment : BaseFragment(R.layout.fragment_select_car_brand) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before onViewCreated, so the mode from the arguments is already set
        // when the view is built and the title is chosen.
        viewModel.run {
            modeState.value = navArgs.mode
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new adapter is built in every onViewCreated, so the old one is released here. The list
        // collector goes through brandAdapter?.let, so it skips updates while this is null.
        brandAdapter = null
    }

    private val navArgs by navArgs<SelectCarBrandFragmentArgs>()

    private val binding by viewBinding(FragmentSelectCarBrandBinding::bind)

    private val sharedViewModel by activityViewModels<ConnectSharedViewModel>()

    val viewModel by viewModels<SelectCarBrandViewModel>()

    var brandAdapter: CarBrandAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The mode is read only once, when the view is created. Later mode emissions toggle the
        // links at the mode collector but never change the title.
        sharedViewModel.setTitle(
            if (viewModel.modeFlow.value == Mode.ToLogin)
                getString(R.string.please_connect_to_your_car)
            else
                getString(R.string.compatibility_list)
        )

        // screen actions
        binding.txtHowToConnect.apply {
            paint.isUnderlineText = true
            setOnClickListener { viewModel.howToConnect() }
        }
        binding.txtCheckVin.apply {
            paint.isUnderlineText = true
            setOnClickListener { viewModel.checkVin() }
        }
        binding.txtCountryValue.setOnClickListener { viewModel.chooseCountry() }
        binding.imgSelectCountry.setOnClickListener { viewModel.chooseCountry() }

        binding.edtSearch.doAfterTextChanged {
            // A null editable becomes an empty string, so the query never holds null.
            viewModel.brandQuery.value = it?.toString() ?: ""
        }

        // brands list
        brandAdapter = CarBrandAdapter(CarBrandClickHandler(this))
        binding.rvBrand.apply {
            setHasFixedSize(true)
            adapter = brandAdapter
        }
        // Collection stops below STARTED and restarts on return. If the upstream re-sends its
        // current state on restart, distinctUntilChanged drops the equal repeat, so the list is
        // not rebuilt for nothing.
        viewModel.brandListUiState.flowWithLifecycle(viewLifecycleOwner.lifecycle).distinctUntilChanged()
            .onEach {
                when (it) {
                    BrandListState.Loading -> binding.listBrandLoading.isVisible = true
                    is BrandListState.Failure -> binding.listBrandLoading.isVisible = false
                    is BrandListState.Success -> {
                        binding.listBrandLoading.isVisible = false
                        // The whole list is replaced and fully redrawn on each Success, with no
                        // item diffing.
                        brandAdapter?.let { adapter ->
                            adapter.brands.clear()
                            adapter.brands.addAll(it.brands)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }

            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // car country
        viewModel.countryStateFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle).distinctUntilChanged().onEach {
            when (it) {
                CountryState.Idle -> {
                    // While idle, the text and arrow are invisible but keep their space, so the
                    // row does not jump when loading ends.
                    binding.countryValueLoading.isVisible = true
                    binding.txtCountryValue.isInvisible = true
                    binding.imgSelectCountry.isInvisible = true
                }

                is CountryState.Failure -> {
                    binding.countryValueLoading.isVisible = false
                    // On failure the country text is gone and collapses its space, unlike the
                    // invisible arrow beside it.
                    binding.txtCountryValue.isGone = true
                    binding.imgSelectCountry.isInvisible = true
                }

                is CountryState.Success -> {
                    binding.countryValueLoading.isVisible = false
                    binding.txtCountryValue.isVisible = true
                    // The default marker is appended to the country name; for example "X" with
                    // isDefault true displays as "X (Default)".
                    binding.txtCountryValue.text = if (it.isDefault) {
                        it.selectedCountry + " (Default)"
                    } else it.selectedCountry
                    binding.imgSelectCountry.isVisible = true
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // screen mode
        viewModel.modeFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle).distinctUntilChanged().onEach {
            // ToLogin hides the VIN link and ToCheckVin hides the how-to link. Any other mode
            // shows both.
            binding.txtCheckVin.isInvisible = it == Mode.ToLogin
            binding.txtHowToConnect.isInvisible = it == Mode.ToCheckVin
            sharedViewModel.setCheckVinMode(it == Mode.ToCheckVin)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // navigation events
        viewModel.navEvents.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
            // There is no distinctUntilChanged here, so two equal events in a row both act.
            when (it) {
                is NavigationEvent.ToModels ->
                    findNavController().navigate(
                        ActionFromSelectBrandToSelectModel(
                            carBrand = it.carBrand,
                            country = it.country
                        )
                    )

                is NavigationEvent.ToHowToConnect ->
                    findNavController().navigate(
                        ActionFromSelectBrandToHowToConnect(
                            brand = it.brand,
                            showStoreAfter = it.withStore
                        )
                    )

                NavigationEvent.ToCheckYourVin ->
                    findNavController().navigate(ActionOnlyNavDirections(R.id.actionFromSelectBrandToCheckYourVin))

                is NavigationEvent.ToStartConnect -> sharedViewModel.apply {
                    // Starting a connection and opening the store do not navigate from this
                    // screen. They are handed to the activity-scoped shared view model.
                    startConnect(it.brand)
                }

                is NavigationEvent.ToStore -> sharedViewModel.apply {
                    // trySend does not suspend. Its result is ignored, so a request the channel
                    // cannot accept is lost.
                    storeRequests.trySend(it.brand)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // select country event
        viewModel.chooseCountryEvents.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
            // Each event opens a new dialog under the same fixed tag.
            showDialog(SelectCountryDialogFragment(), "SelectCountryDialogFragment")
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // finish event
        sharedViewModel.finishEvents.flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { requireActivity().finish() }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
