/*
 * Dialog that lets the user pick a country for the parent brand screen. It shares the parent
 * fragment's view model and lists the country codes that the model publishes. A tap writes the
 * choice into the shared country state and closes the dialog, and a failed load shows a short
 * error toast and also closes it.
 */
package app.selectbrand

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.main.DialogDismissListener
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentSelectCountryBinding
import com.alrotia.carmanagement.ext.viewBinding
import com.alrotia.carmanagement.ui.connect.selectbrand.SelectCarBrandViewModel
import com.alrotia.carmanagement.ui.connect.selectbrand.SelectCarBrandViewModel.CountryCodesState
import com.alrotia.carmanagement.ui.connect.selectbrand.SelectCarBrandViewModel.CountryState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class SelectCountryDialogFragment :
    DialogFragment(R.layout.fragment_select_country),
    DialogDismissListener by DialogDismissListener.Default {

    private val binding by viewBinding(FragmentBinder)

    /**
     * The view model is scoped to the parent fragment so the chosen country reaches the brand
     * screen. Showing this dialog without a parent fragment throws.
     */
    private val viewModel by viewModels<SelectCarBrandViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs on every view teardown and hands the dialog to the delegated listener.
        onDialogDismissed(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = CountryAdapter { country ->
            viewModel.countryState.value = CountryState.Success(country, false)
            dismiss()
        }
        binding.rvCountries.also { recyclerView ->
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = adapter
        }
        with(viewLifecycleOwner) {
            with(lifecycleScope) {
                launch {
                    // Collection runs only while the view lifecycle is at least started. Equal
                    // consecutive states are skipped, so a repeated Success does not reload the
                    // list.
                    viewModel.countryCodesStateFlow.flowWithLifecycle(lifecycle).distinctUntilChanged().collect { state ->
                        @Suppress("IMPLICIT_CAST_TO_ANY")
                        when (state) {
                            CountryCodesState.Loading -> Unit
                            is CountryCodesState.Failure -> {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.something_wrong),
                                    Toast.LENGTH_SHORT
                                ).show()
                                dismiss()
                            }
                            is CountryCodesState.Success -> {
                                // The whole list is replaced, so a second Success never appends
                                // duplicates.
                                adapter.countries.clear()
                                adapter.countries.addAll(state.allCountryCode)
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }

    private object FragmentBinder : (View) -> FragmentSelectCountryBinding {
        /**
         * The binding is built by hand, and a layout without rvCountries fails with the same
         * message that a generated binding gives.
         */
        override fun invoke(view: View): FragmentSelectCountryBinding = FragmentSelectCountryBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.rvCountries)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.rvCountries)}")
        )
    }

    companion object

}
