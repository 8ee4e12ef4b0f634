package app.home.demo

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentPhotoChooseBinding
import com.alrotia.carmanagement.ext.FragmentViewBindingDelegate
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The layout is inflated by the DialogFragment constructor and the binding only binds to that
 * view, so it is usable from onViewCreated on.
 */
internal class PhotoChooseDialog : DialogFragment(R.layout.fragment_photo_choose) {

    private val binding by FragmentViewBindingDelegate(this, FragmentPhotoChooseBinding::bind)

    /**
     * Shares the parent fragment's HomeViewModel; requireParentFragment throws if this dialog was
     * not added as a child of a fragment.
     */
    val viewModel: HomeViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        // Hook up photo chooser actions to TextView click events
        binding.txtTakePhoto.setOnClickListener { takePhoto() }
        binding.txtGallery.setOnClickListener { openGallery() }
    }

    // Open gallery to choose a photo from gallery
    private fun openGallery() {
        viewModel.pickPhotoEvent.trySend(Unit)
        dismiss()
    }

    // Makes the photo file off the main thread; the home screen then starts the camera on it.
    private fun takePhoto() {
        viewModel.viewModelScope.launch(Dispatchers.IO) { takePhotoJob(viewModel) }
        dismiss()
    }
}
