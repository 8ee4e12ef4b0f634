package speedometer

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.main.AppComponent

/**
 * The speedometer tab's base: its view models come from the app's graph ([AppComponent]), each
 * with the SavedStateHandle of this fragment's saved state.
 */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        object : AbstractSavedStateViewModelFactory(this, arguments) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                AppComponent.viewModelFactory(requireActivity().application, super@BaseFragment.getDefaultViewModelProviderFactory(), handle)
                    .create(modelClass)
        }
}
