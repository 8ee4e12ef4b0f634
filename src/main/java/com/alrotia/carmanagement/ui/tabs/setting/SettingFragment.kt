/*
 * Wires eight settings views to SettingClickListener and keeps the crown icon and upgrade button
 * in step with viewModel.isConnected. Handlers are set once in onViewCreated, then the flow is
 * collected in a coroutine tied to the view lifecycle.
 */
package com.alrotia.carmanagement.ui.tabs.setting

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import base.LayoutFragment
import app.settings.SettingClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentSettingBinding
import com.alrotia.carmanagement.ui.MainViewModel
import com.alrotia.carmanagement.ext.viewBinding
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import vehicle.VehicleManager

@AndroidEntryPoint(LayoutFragment::class)
class SettingFragment : Hilt_SettingFragment(R.layout.fragment_setting) {
    private val binding by viewBinding(FragmentSettingBinding::bind)
    /**
     * Shared with the host activity, so other fragments of that activity see the same
     * MainViewModel.
     */
    internal val viewModel by activityViewModels<MainViewModel>()
    /**
     * Hilt sets this through its setter during injection; it is null before that.
     */
    @set:Inject
    var vehicleManager: VehicleManager? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Each view gets its own listener carrying this fragment and a distinct index from 0
            // to 7.
            txtUnit.setOnClickListener(SettingClickListener(this@SettingFragment, 0))
            txtFaqs.setOnClickListener(SettingClickListener(this@SettingFragment, 1))
            txtTerms.setOnClickListener(SettingClickListener(this@SettingFragment, 2))
            txtPrivacy.setOnClickListener(SettingClickListener(this@SettingFragment, 3))
            txtEmail.setOnClickListener(SettingClickListener(this@SettingFragment, 4))
            txtCompatibilityList.setOnClickListener(SettingClickListener(this@SettingFragment, 5))
            btnUpgrade.setOnClickListener(SettingClickListener(this@SettingFragment, 6))
            imgCrown.setOnClickListener(SettingClickListener(this@SettingFragment, 7))
        }
        val isConnected = viewModel.isConnected
        // The view's lifecycle, not the fragment's, so the coroutine is cancelled along with the
        // view.
        val lifecycleOwner = viewLifecycleOwner
        // Collects only while the view lifecycle is at least STARTED
        lifecycleOwner.lifecycleScope.launch {
            isConnected.flowWithLifecycle(lifecycleOwner.lifecycle)
                .distinctUntilChanged()
                .collect { isPremium ->
                    binding.imgCrown.isInvisible = isPremium
                    binding.btnUpgrade.isClickable = !isPremium
                    binding.btnUpgrade.text = getString(if (isPremium) R.string.you_are_already_premium else R.string.upgrade_to_premium)
                }
        }
    }

}
