package base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** A screen of the connect flow: its view models come from Hilt's view model factory. */
@AndroidEntryPoint(Fragment::class)
open class BaseFragment(@LayoutRes contentLayoutId: Int) : Hilt_BaseFragment(contentLayoutId)
