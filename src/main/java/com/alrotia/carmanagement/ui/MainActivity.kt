/*
 * Runs the app's main screen. It builds a view binding from activity_main by hand, links the
 * bottom navigation to the navigation host's controller, starts the ad setup and turns view-model
 * flows into UI actions. Each flow gets its own coroutine gated by flowWithLifecycle, so
 * collection stops while the activity is below STARTED and restarts when it returns. Intents reach
 * the view model at creation and again through onNewIntent. The navController field is set in
 * onCreate, and onBackPressed reads it.
 */
package com.alrotia.carmanagement.ui

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.viewbinding.ViewBindings
import ads.BannerAdRunnable
import ads.BillingAppOpenAd
import app.ui.main.BaseInjectedActivity
import app.ui.main.MainActivityCallbacks
import base.LoadingDialogFragment
import com.alrotia.carmanagement.KeepAppAliveService
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.connect.ConnectCarActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.alrotia.carmanagement.remoteconfig.RemoteConfigRepository
import ui.binding.NavigationHostBinding
import extensions.openStore
import extensions.showToast
import kotlinx.coroutines.launch
import com.alrotia.carmanagement.remoteconfig.StorePlaces
import kotlin.LazyThreadSafetyMode

class MainActivity : BaseInjectedActivity() {

    /**
     * Built with no locking. The only reads are from the activity's lifecycle callbacks, which all
     * run on the main thread.
     */
    private val binding: NavigationHostBinding by lazy(LazyThreadSafetyMode.NONE) {
        val root = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Id of the first required child that could not be found
        var missingId = R.id.adContainer
        // Each successful lookup moves missingId on to the next required view, so the exception
        // names the first one that is absent. For example, if adContainer is found but bottomNav
        // is not, missingId holds bottomNav when the code falls through to the throw.
        val adContainer = ViewBindings.findChildViewById<FrameLayout>(root, R.id.adContainer)
        if (adContainer != null) {
            missingId = R.id.bottomNav
            val bottomNav = ViewBindings.findChildViewById<BottomNavigationView>(root, R.id.bottomNav)
            if (bottomNav != null) {
                missingId = R.id.fragmentContainer
                val fragmentContainer =
                    ViewBindings.findChildViewById<FragmentContainerView>(root, R.id.fragmentContainer)
                if (fragmentContainer != null) {
                    // The return ends the lazy block with the finished binding. The cast means the
                    // layout's root view must be a ConstraintLayout.
                    return@lazy NavigationHostBinding(
                        root as ConstraintLayout,
                        adContainer,
                        bottomNav,
                        fragmentContainer
                    )
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    lateinit var navController: NavController
    val viewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    /** The connect screen's result: a chosen brand opens the vehicle sign-in ([MainActivityCallbacks]). */
    private val connectLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), MainActivityCallbacks(this)
    )

    override fun onBackPressed() {
        with(binding) {
            val destination = navController.currentBackStackEntry?.destination
            // This is true only when the selected tab is not home but the current destination is
            // the home graph itself or sits directly inside it. In that case the back press only
            // moves the tab selection to home. A null destination compares unequal to true, so it
            // falls through to the normal back handling.
            val backToHome =
                bottomNavigation.selectedItemId != R.id.home_nav_graph &&
                        destination?.let {
                            (it.parent?.id ?: it.id) == R.id.home_nav_graph
                        } == true

            if (backToHome) {
                bottomNavigation.selectedItemId = R.id.home_nav_graph
            } else {
                super.onBackPressed()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)

        // If no NavHostFragment is found, onCreate stops here. All the setup below is skipped,
        // including the flow collectors and the opening store check.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment?
                ?: return
        navController = navHostFragment.navController

        binding.bottomNavigation.setupWithNavController(navController)
        // A tab switch goes to its destination and may show the "interTabSwitching" interstitial.
        val tabCallbacks = MainActivityCallbacks(this)
        // One callbacks object handles both reselecting the current tab and selecting a new one.
        binding.bottomNavigation.setOnItemReselectedListener(tabCallbacks)
        binding.bottomNavigation.setOnItemSelectedListener(tabCallbacks)

        val adContainer = binding.container
        BillingAppOpenAd.prepare()
        // Posting queues the banner runnable on the container's message queue, so it runs after
        // onCreate returns instead of during it.
        adContainer.post(BannerAdRunnable(adContainer))

        // This handles the launching intent. Intents delivered later to the same instance arrive
        // through onNewIntent.
        viewModel.handleIntent(intent)

        lifecycleScope.launch {
            viewModel.settingFlow
                .flowWithLifecycle(lifecycle)
                .collect { fromSetting ->
                    val intent = Intent(this@MainActivity, ConnectCarActivity::class.java).apply {
                        putExtra("KEY_FROM_SETTING", fromSetting.fromSetting)
                    }
                    connectLauncher.launch(intent)
                }
        }


        lifecycleScope.launch {
            viewModel.loadingFlow
                .flowWithLifecycle(lifecycle)
                .collect { (loading) ->
                    if (loading) {
                        val fragment =
                            supportFragmentManager.findFragmentByTag("LoadingDialogFragment")
                        // showNow commits right away. A second true emission therefore finds the
                        // dialog by tag and does not show a duplicate, unless the existing one is
                        // already being removed.
                        if (fragment != null && !fragment.isRemoving) return@collect
                        LoadingDialogFragment().showNow(supportFragmentManager, "LoadingDialogFragment")
                    } else {
                        val fragment =
                            supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? DialogFragment
                        // A dialog that is missing or already being removed is left alone, so a
                        // repeated false emission does nothing.
                        if (fragment != null && !fragment.isRemoving) {
                            supportFragmentManager.commit { remove(fragment) }
                        }
                    }
                }
        }

        lifecycleScope.launch {
            viewModel.errorFlow
                .flowWithLifecycle(lifecycle)
                .collect { message ->
                    showToast(message)
                }
        }


        lifecycleScope.launch {
            viewModel.storeEntryPoints
                .flowWithLifecycle(lifecycle)
                .collect { entryPoint ->
                    openStore(entryPoint)
                }
        }

        val fromBackground = intent.getBooleanExtra("EXTRA_SKIP_DS_AT_OPEN", false)
        // The open-time store screen is shown only on a fresh start, not on recreation, when the
        // launch intent lacks the skip extra and no car is connected. It also needs the remote
        // config to return an OPEN place whose open flag is true.
        if (savedInstanceState == null && fromBackground.not() && !viewModel.isConnected.value) {
            RemoteConfigRepository.getPremiumStorePlace(StorePlaces.OPEN)?.takeIf { it.open }
                ?.let { openStore("open") }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // While the activity is in the foreground, a running keep-alive service gets a stop action
        // through a foreground-service start.
        if (KeepAppAliveService.isRunning) {
            val serviceIntent = Intent(this, KeepAppAliveService::class.java).apply {
                putExtra("EXTRA_ACTION", "ACTION_STOP")
            }
            ContextCompat.startForegroundService(this, serviceIntent)
        }
    }
}
