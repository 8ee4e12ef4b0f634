package app.home.demo

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.ext.viewBinding
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentPhotoChooseBinding
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import app.ui.main.DialogDelegate

/**
 * The layout is inflated by the DialogFragment constructor and the binding only binds to that
 * view, so it is usable from onViewCreated on.
 */
internal class PhotoChooseDialog : DialogFragment(R.layout.fragment_photo_choose), DialogDelegate {

    private val dialogDelegate: DialogDelegate = DialogDelegate.NoOp

    private val bindingDelegate = viewBinding(FragmentPhotoChooseBinding::bind)

    private val binding by bindingDelegate

    /**
     * Shares the parent fragment's HomeViewModel; requireParentFragment throws if this dialog was
     * not added as a child of a fragment.
     */
    private val viewModel: HomeViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onStart() {
        super.onStart()
        dialogDelegate.onDialogDismiss(dialog)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        // Hook up photo chooser actions to TextView click events
        binding.txtTakePhoto.setOnClickListener { takePhoto() }
        binding.txtGallery.setOnClickListener { openGallery() }
    }

    override fun onDialogDismiss(dialog: Dialog?) {
        dialogDelegate.onDialogDismiss(dialog)
    }

    // Open gallery to choose a photo from gallery
    private fun openGallery() {
        viewModel.openGallery()
    }

    private fun takePhoto() {
        viewModel.takePhoto()
    }

    companion object
}
