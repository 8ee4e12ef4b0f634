/*
 * Starts MainActivity, switches to the Settings tab and taps its rows, reading the intent each tap
 * starts from the activity's shadow. Purchases go straight into BillingLifecycle's listener, and
 * the current car is set on the Hilt-provided vehicleManager. This lets the support mail and the
 * upgrade controls be checked for both free and paid users. Each wait runs the main looper a few
 * times with short sleeps, so work posted from other threads is handled before the assertions.
 */
package com.alrotia.carmanagement.settings

import android.content.Intent
import android.os.Build
import android.os.Looper
import android.view.View
import androidx.navigation.findNavController
import app.ui.main.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.vehicle.Vehicle
import billing2.BillingLifecycle
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentSettingBinding
import com.alrotia.carmanagement.start.AppTestRunner
import com.alrotia.carmanagement.ui.MainActivity
import com.alrotia.carmanagement.ui.connect.ConnectCarActivity
import com.alrotia.carmanagement.ui.store.StoreActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** The started app's singletons, from Hilt's component. */
private val graph get() = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), AppComponent::class.java)

/** The settings rows, tapped on the Settings tab of the started app. */
@RunWith(AppTestRunner::class)
class SettingScreenTest {
    // Read through a getter because the runner gives each test a new Application.
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    // Five rounds of a 20 ms sleep and a looper drain, about 100 ms in all, so results posted back
    // from background work are handled before asserting.
    private fun idle() = repeat(5) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the main screen and opens its Settings tab. */
    private fun openSettings(): FragmentSettingBinding {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.requireViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.settingDest
        idle()
        // The nav host's primary child fragment is the destination on screen, here the settings
        // fragment whose view gets bound.
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        return FragmentSettingBinding.bind(host.childFragmentManager.primaryNavigationFragment!!.requireView())
    }

    // Clicks, drains the looper and returns the next activity intent the shadow recorded, or null
    // if the tap started none.
    private fun tap(row: View): Intent? {
        row.performClick()
        idle()
        return shadowOf(activity).nextStartedActivity
    }

    /** A purchase delivered as the Play Store delivers it: the user is paid from then on. */
    private fun buy() {
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // A purchased and acknowledged 1month purchase, in the JSON form that the Purchase
        // constructor parses.
        val purchase = Purchase("""{"productId":"1month","purchaseToken":"t","purchaseState":1,"acknowledged":true}""", "sig")
        // Calls the billing listener directly with an OK result, as a finished purchase flow
        // would.
        BillingLifecycle.getInstance(app).onPurchasesUpdated(ok, mutableListOf(purchase))
        idle()
    }

    @Test
    fun unitRowOpensTheUnitScreenAndPageRowsOpenTheirPages() {
        val b = openSettings()
        val pages = mapOf(
            b.txtFaqs to "https://sites.google.com/view/carconnectfaq/home",
            b.txtTerms to "https://sites.google.com/view/termsof-service-five/trang-ch%E1%BB%A7",
            b.txtPrivacy to "https://sites.google.com/view/privacy-policy-five/trang-ch%E1%BB%A7"
        )
        // Each page row opens its page with ACTION_VIEW and the expected address.
        for ((row, url) in pages) {
            val page = tap(row)!!
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals(url, page.dataString)
        }
        // The unit row navigates inside the app and doesn't start an activity.
        tap(b.txtUnit)
        assertEquals(R.id.unitDest, activity.findNavController(R.id.fragmentContainer).currentDestination?.id)
    }

    @Test
    fun supportMailTellsTheAppDeviceRegionPlanAndCar() {
        val b = openSettings()
        // The device line the mail body must end with: the app name and version, then model, maker
        // and OS release, then the locale's country after a newline.
        val device = "${app.getString(R.string.app_name)} 1.2\n${Build.MODEL} ${Build.MANUFACTURER} ${Build.VERSION.RELEASE}\n ${Locale.getDefault().country}"
        val free = tap(b.txtEmail)!!
        assertEquals(Intent.ACTION_SENDTO, free.action)
        assertEquals("mailto:", free.dataString)
        assertEquals(listOf("support@app.example"), free.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Support for ${app.getString(R.string.app_name)}", free.getStringExtra(Intent.EXTRA_SUBJECT))
        // For an unpaid user with no car, the body ends with the free-user marker.
        assertTrue(free.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("$device - Free User\n"))

        // A car on the vehicle manager adds a car line to the paid user's body; the finally block
        // clears it so the app-wide singleton holds no car even if an assertion fails.
        graph.vehicleManager.setCar(Vehicle("v1", "Tesla", "Model 3", 2021, "", true))
        try {
            buy()
            val paid = tap(b.txtEmail)!!
            assertTrue(paid.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(
                "$device - Premium User\nBrand: Tesla, Model: Model 3, Year: 2021, EV: true."
            ))
        } finally {
            graph.vehicleManager.setCar(null)
        }
    }

    @Test
    fun compatibilityListStartsTheConnectFlowFromSettings() {
        // The connect flow starts with the flag that marks it as coming from settings.
        val connect = tap(openSettings().txtCompatibilityList)!!
        assertEquals(ConnectCarActivity::class.java.name, connect.component!!.className)
        assertTrue(connect.getBooleanExtra("KEY_FROM_SETTING", false))
    }

    @Test
    fun upgradeAndCrownOpenTheStoreUntilTheUserHasPaid() {
        val b = openSettings()
        // Both the button and the crown open the store, and both tag it with the crown entry
        // point.
        for (control in listOf(b.btnUpgrade, b.imgCrown)) {
            val store = tap(control)!!
            assertEquals(StoreActivity::class.java.name, store.component!!.className)
            assertEquals("crown", store.getStringExtra("EXTRA_ENTRY_POINT"))
        }
        assertEquals(View.VISIBLE, b.imgCrown.visibility)
        assertEquals(app.getString(R.string.upgrade_to_premium), b.btnUpgrade.text.toString())

        // After the purchase, the crown hides, the button stops taking clicks and its label says
        // the user is already premium.
        buy()
        assertEquals(View.INVISIBLE, b.imgCrown.visibility)
        assertFalse(b.btnUpgrade.isClickable)
        assertEquals(app.getString(R.string.you_are_already_premium), b.btnUpgrade.text.toString())
    }
}
