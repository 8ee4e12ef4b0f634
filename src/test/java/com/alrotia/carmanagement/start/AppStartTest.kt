/*
 * Checks how the app starts: what the Application sets up, where the splash screen leads on the
 * first and later launches, how the intro's pages lead to the store, and how the main screen
 * handles tabs and back. Each screen is built with Robolectric and the main looper is drained. The
 * next screen is then read from the intent the activity's shadow recorded.
 */
package com.alrotia.carmanagement.start

import ads.ThresholdCache
import android.content.Intent
import android.os.Looper
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.MainActivity
import com.alrotia.carmanagement.ui.intro.IntroActivity
import com.alrotia.carmanagement.ui.splash.SplashActivity
import com.alrotia.carmanagement.ui.store.StoreActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import config.RemoteConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

/**
 * Each test gets a new Application, and the runner first resets the app's one-shot guards and
 * singletons.
 */
@RunWith(AppTestRunner::class)
class AppStartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun applicationStartSetsUpConfigAdsAndReportsReady() {
        // Lets the Application's posted start work run before its effects are read.
        shadowOf(Looper.getMainLooper()).idle()
        val prefs = AppPreferences.getInstance(app)
        // A first-open time above zero shows that the start stored one; 0 is the default when the
        // key is absent.
        assertTrue(prefs.get("KEY_TIMESTAMP_FIRST_OPEN", 0L) > 0)
        // The ad thresholds hold exactly these two placement keys.
        assertEquals(setOf("interTabSwitching", "interGarageClick"), ThresholdCache.thresholds.keys)
        assertEquals(true, RemoteConfigHolder.remoteConfigReady.value)
        assertTrue(prefs.get("REMOTE_CONFIG_FETCHED", false))
    }

    @Test
    fun splashOpensIntroOnFirstLaunchThenMain() {
        // Preferences persist within one test, so the first splash sees a fresh install and opens
        // the intro, and the second goes straight to the main screen.
        assertEquals(IntroActivity::class.java.name, nextScreenFromSplash().component?.className)
        assertEquals(MainActivity::class.java.name, nextScreenFromSplash().component?.className)
    }

    @Test
    fun introContinuesThroughItsPagesToTheStoreWhenUnpaid() {
        // The review request of the last page must not crash the screen (as an uncaught exception).
        val crashes = mutableListOf<Throwable>()
        // Swaps in a handler that collects uncaught exceptions; the finally block restores the
        // original for later tests.
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            var intent = Intent(app, IntroActivity::class.java).putExtra("EXTRA_INTRO_TYPE", typeOf("Intro1"))
            // Continue on Intro1 and then Intro2 leads to the next intro page, named by its enum
            // extra.
            for (expected in listOf("Intro2", "Intro3")) {
                intent = clickContinue(intent)
                assertEquals(typeOf(expected), intent.getSerializableExtra("EXTRA_INTRO_TYPE"))
            }
            // Continue on Intro3 leaves the intro for the store, tagged as coming from the
            // introduction.
            intent = clickContinue(intent)
            assertEquals(StoreActivity::class.java.name, intent.component?.className)
            assertEquals("introduction", intent.getStringExtra("EXTRA_ENTRY_POINT"))
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun mainScreenSwitchesTabsAndOffersTheStore() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // With no purchase, the main screen opens the store at once with the open entry point.
        assertEquals("open", shadowOf(activity).nextStartedActivity.getStringExtra("EXTRA_ENTRY_POINT"))
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)!!
        assertEquals(4, nav.menu.size())
        nav.selectedItemId = R.id.mapDest
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.mapDest, nav.selectedItemId)
        // Back from the map tab returns to the home tab and its home destination instead of
        // leaving the app.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.home_nav_graph, nav.selectedItemId)
        assertEquals(R.id.homeDest, activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
            .let { androidx.navigation.fragment.NavHostFragment.findNavController(it).currentDestination?.id })
    }

    private fun nextScreenFromSplash(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(splash).nextStartedActivity
    }

    /**
     * Builds the intro page the intent names, drains the looper, presses Continue and returns the
     * intent that press started.
     */
    private fun clickContinue(intent: Intent): Intent {
        val intro = Robolectric.buildActivity(IntroActivity::class.java, intent).setup().get()
        // Lets the last page's review request run: the review service (the Play Store) is missing here.
        shadowOf(Looper.getMainLooper()).idle()
        intro.findViewById<android.view.View>(R.id.btnContinue)!!.performClick()
        return shadowOf(intro).nextStartedActivity
    }

    /**
     * Loads the IntroType enum by reflection and returns the constant whose toString equals the
     * name; first throws if none matches.
     */
    private fun typeOf(name: String): java.io.Serializable =
        Class.forName("com.alrotia.carmanagement.ui.intro.IntroType").enumConstants.first { it.toString() == name } as java.io.Serializable
}
