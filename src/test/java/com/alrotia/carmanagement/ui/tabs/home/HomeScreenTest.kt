/*
 * Taps the home tab's controls in a started MainActivity, switching between the demo car and a
 * connected one by setting the car on the Hilt-provided vehicleManager directly. idle advances the
 * main looper's clock, then idles five more times with short sleeps so work from other threads can
 * post back; until polls on top of it. tap clicks a control and returns whatever activity it
 * started, and forgetCar clears the car after each test so the next one opens on the demo car.
 */
package com.alrotia.carmanagement.ui.tabs.home

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController
import app.ui.main.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.vehicle.Vehicle
import billing2.BillingLifecycle
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentGarageBinding
import com.alrotia.carmanagement.databinding.FragmentHomeBinding
import com.alrotia.carmanagement.start.AppTestRunner
import com.alrotia.carmanagement.ui.MainActivity
import com.alrotia.carmanagement.ui.connect.ConnectCarActivity
import com.alrotia.carmanagement.ui.store.StoreActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import java.io.File
import java.time.Duration

/** The started app's singletons, from Hilt's component. */
private val graph get() = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), AppComponent::class.java)

/** The home tab's controls, tapped in the started app (MainActivity opens on Home). */
@RunWith(AppTestRunner::class)
class HomeScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    private lateinit var home: HomeFragment

    private fun idle(time: Duration = Duration.ZERO) {
        // Advancing the clock by time runs delayed tasks such as the 2 second simulated demo
        // actions; the five 20 ms sleep-and-idle rounds then pick up results posted from other
        // threads.
        shadowOf(Looper.getMainLooper()).idleFor(time)
        repeat(5) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun until(what: String, condition: () -> Boolean) {
        // Up to 250 checks with an idle between them, about 100 ms of sleep each, so at most
        // roughly 25 seconds before failing with what it waited for.
        repeat(250) {
            if (condition()) return
            idle()
        }
        fail("timed out waiting for $what")
    }

    private fun openHome(): FragmentHomeBinding {
        // The activity is kept in a field because tap, currentScreen and shown all read it.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        home = currentScreen() as HomeFragment
        return home.binding
    }

    private fun currentScreen() =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.childFragmentManager.primaryNavigationFragment!!

    private fun tap(control: View, time: Duration = Duration.ZERO): Intent? {
        control.performClick()
        idle(time)
        // Null when the control started no activity.
        return shadowOf(activity).nextStartedActivity
    }

    /** The texts on screen, snackbars included. */
    private fun shown(view: View = activity.window.decorView): List<String> = when {
        // Skipping views that are not shown prunes hidden subtrees; buttons count as TextViews
        // here.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    @After
    fun forgetCar() = graph.vehicleManager.setCar(null)

    @Test
    fun aPickedPhotoIsSavedForTheCarsMake() {
        graph.vehicleManager.setCar(Vehicle("v1", "Tesla", "Model 3", 2021, "", true))
        val b = openHome()
        b.imgCamera.performClick()
        idle()
        val dialog = home.childFragmentManager.findFragmentByTag("PhotoChooseDialogFragment") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.txtGallery)!!.performClick()
        idle()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertEquals("image/*", picker.type)

        // A three-byte file shared through the app's FileProvider, so the result carries a content
        // URI as a real picker would.
        val picked = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val uri = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", picked)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        val prefs = AppPreferences.getInstance(app)
        until("the photo saved") { prefs.getCarImagePath("Tesla").isNotEmpty() }
        val saved = prefs.getCarImagePath("Tesla")
        assertEquals(listOf<Byte>(1, 2, 3), File(saved).readBytes().toList())
        until("the photo shown") { graph.vehicleManager.getState().value?.logoPath == saved }
        assertEquals("Tesla", b.txtCarBrand.text.toString())
    }

    @Test
    fun connectLinkStartsTheConnectFlow() {
        val connect = tap(openHome().txtConnectCar)!!
        assertEquals(ConnectCarActivity::class.java.name, connect.component!!.className)
        assertFalse(connect.getBooleanExtra("KEY_FROM_SETTING", true))
    }

    @Test
    fun crownOpensTheStoreAndHidesForAPaidUser() {
        val b = openHome()
        val store = tap(b.imgCrown)!!
        assertEquals(StoreActivity::class.java.name, store.component!!.className)
        assertEquals("crown", store.getStringExtra("EXTRA_ENTRY_POINT"))
        assertEquals(View.VISIBLE, b.imgCrown.visibility)

        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        val purchase = Purchase("""{"productId":"1month","purchaseToken":"t","purchaseState":1,"acknowledged":true}""", "sig")
        BillingLifecycle.getInstance(app).onPurchasesUpdated(ok, mutableListOf(purchase))
        idle()
        assertEquals(View.GONE, b.imgCrown.visibility)
    }

    @Test
    fun garageShowsTheDemoCarThenTheConnectedCarAndBackReturnsHome() {
        tap(openHome().imgGarage)
        val nav = activity.findNavController(R.id.fragmentContainer)
        assertEquals(R.id.garageDest, nav.currentDestination?.id)
        val garage = FragmentGarageBinding.bind(currentScreen().requireView())
        assertEquals(app.getString(R.string.demo_car_name), garage.txtCarBrand.text.toString())
        assertTrue(garage.txtConnectCar.isShown)

        graph.vehicleManager.setCar(Vehicle("v1", "Tesla", "Model 3", 2021, "", true))
        idle()
        assertEquals("Tesla", garage.txtCarBrand.text.toString())
        assertEquals("Model 3 2021", garage.txtCarModel.text.toString())
        assertFalse(garage.txtConnectCar.isShown)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.homeDest, nav.currentDestination?.id)
    }

    @Test
    fun demoCarLocksUnlocksAndChargesAsSimulated() {
        val b = openHome()
        assertTrue(b.txtDemonstration.isShown)
        for ((control, spinner, text) in listOf(
            Triple(b.lockContainer, b.progressBarLock, R.string.lock_successfully),
            Triple(b.unlockContainer, b.progressBarUnlock, R.string.unlock_successfully)
        )) {
            tap(control)
            assertEquals(View.VISIBLE, spinner.visibility)
            idle(Duration.ofSeconds(2))
            assertEquals(View.GONE, spinner.visibility)
            assertTrue(shown().contains(app.getString(text)))
        }

        assertEquals(app.getString(R.string.charge), b.btnCharge.text.toString())
        tap(b.btnCharge)
        assertEquals(View.VISIBLE, b.progressBarChargeAction.visibility)
        idle(Duration.ofSeconds(2))
        assertEquals(app.getString(R.string.stop), b.btnCharge.text.toString())
        assertTrue(shown().contains(app.getString(R.string.start_charge_successfully)))
        tap(b.btnCharge, Duration.ofSeconds(2))
        assertEquals(app.getString(R.string.charge), b.btnCharge.text.toString())
        assertTrue(shown().contains(app.getString(R.string.stop_charge_successfully)))
    }
}
