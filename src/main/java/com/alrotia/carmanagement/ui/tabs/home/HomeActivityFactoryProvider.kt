/*
 * Supplies the host activity's default ViewModel factory on demand.
 */
package com.alrotia.carmanagement.ui.tabs.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class HomeActivityFactoryProvider(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    /**
     * requireActivity throws if the fragment is not attached when this runs.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
