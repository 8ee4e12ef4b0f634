/*
 * Wraps the view model's full refresh as a no-argument function value for callers expecting () ->
 * Unit.
 */
package app.home.demo

import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel

/**
 * Action that calls [HomeViewModel.refreshAll].
 */
internal class InvokeViewModelRefreshAction(
    private val viewModel: HomeViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshAll()
    }
}
