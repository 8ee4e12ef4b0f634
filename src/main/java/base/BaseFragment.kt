package base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.main.AppComponent

/** A screen of the connect flow: its view models come from the app's graph ([AppComponent]). */
open class BaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        AppComponent.viewModelFactory(requireActivity().application, super.getDefaultViewModelProviderFactory())
}
