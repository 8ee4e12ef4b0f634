/*
 * Returns the same wrapped Fragment on each call.
 */
package com.alrotia.carmanagement.ui.tabs.home

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
