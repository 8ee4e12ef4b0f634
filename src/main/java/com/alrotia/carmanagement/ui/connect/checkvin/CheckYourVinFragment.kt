/*
 * Lets the user type a VIN and press a check button, then reacts to what the view model emits.
 * Each keystroke is written into the view model's vinState. Five flows are collected only while
 * the view lifecycle is at least started: snackbar messages, result messages shown in a dialog, a
 * loading flag, the view model's VIN echoed back into the field, and a finish event. The title and
 * back button are set on an activity-scoped view model rather than on this fragment.
 */
package com.alrotia.carmanagement.ui.connect.checkvin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentCheckYourVinBinding
import extensions.showDialog
import extensions.showSnackbar
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.ui.main.MessageAlertDialogFragment
import app.ui.main.ViewClickListener
import base.BaseFragment
import base.EditorActionListener
import com.alrotia.carmanagement.ext.viewBinding
import com.alrotia.carmanagement.ui.connect.ConnectSharedViewModel

class CheckYourVinFragment : BaseFragment(R.layout.fragment_check_your_vin) {
    private val binding by viewBinding(FragmentCheckYourVinBinding::bind)
    /**
     * Scoped to the activity, so other fragments in the same activity see the same title,
     * back-button state and finish events.
     */
    private val sharedViewModel by activityViewModels<ConnectSharedViewModel>()
    val viewModel by viewModels<CheckYourVinViewModel>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sharedViewModel.setTitle(getString(R.string.check_your_vin))
        sharedViewModel.setBackVisible(true)
        binding.btnCheck.setOnClickListener(ViewClickListener(this))
        binding.edtVin.apply {
            setOnEditorActionListener(EditorActionListener(this@CheckYourVinFragment))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable is stored as an empty string, so vinState never holds null.
                    viewModel.vinState.value = s?.toString() ?: ""
                }
            })
        }

        // Events are collected as they come; UI state skips repeated values.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.toastEvents.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect {
                showSnackbar(message = it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.resultEvents.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect {
                showDialog(
                    MessageAlertDialogFragment().apply {
                        // The message travels to the dialog under the "ARG_MESSAGE" key.
                        arguments = bundleOf("ARG_MESSAGE" to it)
                    },
                    String.format("MessageAlertDialogFragment-%s", "CheckYourVinFragment")
                )
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loading.flowWithLifecycle(viewLifecycleOwner.lifecycle).distinctUntilChanged().collect {
                binding.txtCheck.isVisible = !it
                binding.progressBar.isVisible = it
                // While loading, the label is hidden, the progress bar shows and taps on the
                // button are ignored.
                binding.btnCheck.isClickable = !it
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.vin.flowWithLifecycle(viewLifecycleOwner.lifecycle).distinctUntilChanged().collect {
                // Text that already matches is skipped, so a value the user just typed is not set
                // again, which would move the cursor and fire afterTextChanged a second time.
                if (it != binding.edtVin.text?.toString()) binding.edtVin.setText(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.finishEvents.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect {
                // Finishes the whole host activity, not just this fragment.
                requireActivity().finish()
            }
        }
    }
}
