package speedometer

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The speedometer tab's base: its view models come from Hilt's view model factory, each with the
 * SavedStateHandle of this fragment's saved state.
 */
@AndroidEntryPoint(Fragment::class)
abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : Hilt_BaseFragment(contentLayoutId)
