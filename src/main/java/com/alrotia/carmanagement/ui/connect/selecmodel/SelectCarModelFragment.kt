/*
 * Shows a searchable list of car models. Nav args seed this screen's filters, typed text feeds its
 * query, and its uiState drives a spinner and the list. The query is mirrored into the
 * activity-scoped shared view model, and any event from that model finishes the host activity. All
 * three collectors follow the view lifecycle and pause below STARTED.
 */
package com.alrotia.carmanagement.ui.connect.selecmodel

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.navArgs
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentSelectCarModelBinding
import com.alrotia.carmanagement.ext.FragmentViewBindingDelegate
import base.BaseFragment
import common.CarModelAdapter
import common.SelectCarModelFragmentArgs
import com.alrotia.carmanagement.ui.connect.ConnectSharedViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class SelectCarModelFragment : BaseFragment(R.layout.fragment_select_car_model) {

    private val binding by FragmentViewBindingDelegate(this, FragmentSelectCarModelBinding::bind)

    private val connectViewModel by activityViewModels<ConnectSharedViewModel>()

    private val viewModel by viewModels<SelectCarModelViewModel>()

    private val navArgs: NavArgsLazy<SelectCarModelFragmentArgs> = navArgs()

    /**
     * Exists only between onViewCreated and onDestroyView, which is why the Success branch reaches
     * it through a null-checked call.
     */
    private var adapter: CarModelAdapter? = null

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        connectViewModel.setLoading(true)

        // The args are written again on every view creation, including when the view is rebuilt
        // after a back-stack return.
        viewModel.countryFilter.value = navArgs.value.country
        viewModel.brandFilter.value = navArgs.value.brand

        // Null text becomes an empty string, so the query is never null.
        binding.edtSearch.doAfterTextChanged { viewModel.query.value = it?.toString().orEmpty() }

        adapter = CarModelAdapter()
        binding.rvModel.apply {
            setHasFixedSize(true)
            // The qualified reference is needed because a bare adapter inside apply would be the
            // RecyclerView's own property.
            adapter = this@SelectCarModelFragment.adapter
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // An equal state delivered again when collection restarts does not rebind the list.
            viewModel.uiState.flowWithLifecycle(viewLifecycleOwner.lifecycle).distinctUntilChanged().collect { state ->
                when (state) {
                    SelectCarModelViewModel.ModelListState.Loading -> {
                        binding.modelsLoading.isVisible = true
                    }

                    is SelectCarModelViewModel.ModelListState.Success -> {
                        binding.modelsLoading.isVisible = false
                        adapter?.apply {
                            // The whole list is replaced and fully redrawn on each Success.
                            items.clear()
                            items.addAll(state.models)
                            notifyDataSetChanged()
                        }
                    }

                    is SelectCarModelViewModel.ModelListState.Failure -> {
                        // Failure hides only the spinner, and the list keeps its previous items.
                        binding.modelsLoading.isVisible = false
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.queryFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle).distinctUntilChanged().collect { query ->
                connectViewModel.setSearchQuery(query)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            connectViewModel.events.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect {
                // Every emission finishes the activity, whatever its value, with no deduplication.
                requireActivity().finish()
            }
        }
    }
}
