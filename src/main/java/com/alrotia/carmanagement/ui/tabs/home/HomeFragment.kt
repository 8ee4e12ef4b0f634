package com.alrotia.carmanagement.ui.tabs.home

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentHomeBinding
import extensions.showToast
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class HomeFragment : BaseVMFragment<FragmentHomeBinding, HomeViewModel>() {

    /**
     * Activity result launchers must be registered when the fragment is constructed, before it
     * reaches STARTED, so they are property initializers rather than set up in onViewCreated.
     */
    private val imageLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { result ->
            if (result != null) {
                viewModel.handleUploadImage(result)
            }
        }

    private val uriLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { result ->
            if (result != null) {
                viewModel.handleSaveFile(result)
            }
        }

    override fun getViewBinding(): FragmentHomeBinding =
        FragmentHomeBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and restarts on return, so
            // the binding is never updated while the view is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collect suspends until its flow completes, so every flow needs its own
                // coroutine or later ones would never run.
                launch {
                    viewModel.isCarConnected
                        .collect(object : FlowCollector<Boolean> {
                            override suspend fun emit(value: Boolean) {
                                binding.txtConnectCar.isVisible = !value
                                binding.txtDemonstration.isVisible = !value
                            }
                        })
                }
                launch {
                    viewModel.saveFileEvent
                        .collect {
                            try {
                                // The event value is passed as the folder the picker opens on
                                // first.
                                uriLauncher.launch(it, null)
                            } catch (e: Exception) {
                                Log.w("HomeFragment", e)
                                showToast(getString(R.string.something_wrong))
                            }
                        }
                }
                launch {
                    viewModel.screenState
                        .collect {
                            viewModel.updateState(it.value)
                        }
                }
                launch {
                    viewModel.onChoosePhotoEvent.collect {
                        // launch throws if no installed app can handle the request, so the failure
                        // is logged and shown instead of crashing.
                        try {
                            imageLauncher.launch("image/*")
                        } catch (e: Exception) {
                            Log.w("HomeFragment", e)
                            showToast(getString(R.string.something_wrong))
                        }
                    }
                }
                launch {
                    viewModel.uploadImageSuccessEvent.collect {
                        onUploadImageSuccess()
                    }
                }
            }
        }
    }
}
