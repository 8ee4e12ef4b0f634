package com.alrotia.carmanagement.ui.connect

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.connect.selectbrand.Mode
import com.alrotia.carmanagement.ui.store.StoreActivity
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ui.binding.ContainerScreenBinding

/**
 * The connect screen that MainActivity starts for a result: it hosts the connect pages (brand
 * choice, models, how to connect, VIN check) in the mode `KEY_FROM_SETTING` picks, shows their
 * title and back arrow, opens the store for a brand that goes there first, and returns the brand
 * to connect as RESULT_OK with `KEY_RESULT_BRAND`.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ConnectCarActivity : Hilt_ConnectCarActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val root = layoutInflater.inflate(R.layout.activity_connect_car, null, false)
        ContainerScreenBinding(
            root as ConstraintLayout,
            root.findViewById<FrameLayout>(R.id.container)!!,
            root.findViewById<FragmentContainerView>(R.id.fragmentContainer)!!,
            root.findViewById<AppCompatImageView>(R.id.imgBack)!!,
            root.findViewById<AppCompatImageView>(R.id.imgClose)!!,
            root.findViewById<Barrier>(R.id.barrier)!!,
            root.findViewById<AppCompatTextView>(R.id.txtTitle)!!
        )
    }

    private val sharedViewModel by ViewModelLazy(ConnectSharedViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory })

    /** The brand waiting on the store: connected once the store returns RESULT_OK (a purchase). */
    private var storeBrand: String? = null

    private val storeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) storeBrand?.let(sharedViewModel::startConnect)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)

        val navController = (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment).navController
        val mode = if (intent.getBooleanExtra("KEY_FROM_SETTING", false)) Mode.ToCheckVin else Mode.ToLogin
        navController.setGraph(R.xml.connect_nav_graph, bundleOf("mode" to mode))
        navController.addOnDestinationChangedListener { _, destination, arguments ->
            // Each page that shows the back arrow asks for it again when its view is made.
            sharedViewModel.setBackVisible(false)
            // The Connect button goes with a brand's how-to-connect page.
            binding.container.isVisible = destination.id == R.id.howToConnectFragment &&
                !arguments?.getString("brand").isNullOrEmpty()
        }

        binding.backImage.setOnClickListener { onBackPressed() }
        binding.closeImage.setOnClickListener { sharedViewModel.close() }
        findViewById<AppCompatTextView>(R.id.btnConnect)!!.setOnClickListener { sharedViewModel.onBrandSelected() }

        lifecycleScope.launch {
            sharedViewModel.title.flowWithLifecycle(lifecycle).collect { binding.titleView.text = it }
        }
        lifecycleScope.launch {
            sharedViewModel.backVisible.flowWithLifecycle(lifecycle).collect { binding.backImage.isVisible = it }
        }
        lifecycleScope.launch {
            sharedViewModel.storeRequests.receiveAsFlow().flowWithLifecycle(lifecycle).collect { brand ->
                storeBrand = brand
                storeLauncher.launch(Intent(this@ConnectCarActivity, StoreActivity::class.java)
                    .putExtra("EXTRA_ENTRY_POINT", "connect"))
            }
        }
        lifecycleScope.launch {
            sharedViewModel.connectEvents.flowWithLifecycle(lifecycle).collect { brand ->
                setResult(RESULT_OK, Intent().putExtra("KEY_RESULT_BRAND", brand))
                finish()
            }
        }
    }
}
