/*
 * Drives the speedometer tab of the started app under AppTestRunner, with a fresh StandInServer
 * per test and GPS fixes fed to the shadow LocationManager. Each test chooses units, connects the
 * server's car and grants location as it needs, then openTab builds MainActivity and selects the
 * tab. feed() moves the device north by a distance in metres and advances the main looper's clock
 * by the given seconds, so speed can come from distance over time or from a reported speed.
 * drive() runs the same three-step ride for the speed, trip, average and consumption checks.
 * tearDown tears the screen down before clearing the app-wide car, as its comment says.
 */
package com.alrotia.carmanagement.ui.tabs.speedometer

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ui.main.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.vehicle.DistanceUnit
import app.vehicle.VolumeUnit
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.start.AppTestRunner
import com.alrotia.carmanagement.ui.MainActivity
import com.alrotia.carmanagement.ui.connect.ConnectCarActivity
import com.alrotia.carmanagement.ui.store.StoreActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import network.ServerUrls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import repository.RepositoryResult
import stubs.StandInServer
import java.io.File
import java.time.Duration

/** The started app's singletons, from Hilt's component. */
private val graph get() = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), AppComponent::class.java)

/**
 * The speedometer tab of the started app, with the car of the stand-in server and positions fed
 * to the location service as a device would report them.
 */
@RunWith(AppTestRunner::class)
class SpeedometerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = StandInServer(File("stubs/vehicles.json"), File("stubs/places.json")).start()
    // Nullable so tearDown still works in a test that failed before opening the tab.
    private var screen: org.robolectric.android.controller.ActivityController<MainActivity>? = null
    private val activity get() = screen!!.get()
    private var fixTime = 0L
    // Each fix moves north from here at a fixed longitude, so the distance between fixes is only
    // the latitude step.
    private var latitude = 10.0
    // The length of 0.1 degree of latitude at 10 degrees north, times ten, gives metres per degree
    // at that latitude.
    private val metresPerDegree = FloatArray(1).also { Location.distanceBetween(10.0, 106.0, 10.1, 106.0, it) }[0] * 10.0

    @Before
    fun setUp() {
        System.setProperty(ServerUrls.CAR_API, server.carApiUrl)
        System.setProperty(ServerUrls.AUTH, server.authUrl)
        System.setProperty(ServerUrls.PLACES, server.placesUrl)
    }

    @After
    fun tearDown() {
        // The app-wide vehicle manager outlives the test: the screen and its view models go first.
        screen?.pause()?.stop()?.destroy()
        graph.vehicleManager.setCar(null)
        listOf(ServerUrls.CAR_API, ServerUrls.AUTH, ServerUrls.PLACES).forEach(System::clearProperty)
        server.stop()
    }

    private fun connectCar() = runBlocking {
        graph.accessTokenManager.exchangeCode("code-from-redirect")
        val car = graph.carRepository.getConnectedVehicle() as RepositoryResult.CarRepositoryResultSuccess
        graph.vehicleManager.setCar(car.data)
    }

    private fun grantLocation() =
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    private fun imperial() = runBlocking {
        graph.settingRepository.setDistanceUnit(DistanceUnit.m)
        graph.settingRepository.setFuelTankUnit(VolumeUnit.gal)
    }

    private fun openTab() {
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // Taking the offered store intent here leaves later nextStartedActivity checks to see only
        // what the tests start.
        shadowOf(activity).nextStartedActivity // the store the app offers at start
        activity.findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = R.id.speedometerDest
        idle()
    }

    // Five rounds of idling with 10 ms sleeps, so work finished off the main thread can post back
    // and be run.
    private fun idle() = repeat(5) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    private fun until(what: String, condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()
    private fun shown(id: Int) = activity.findViewById<View>(id)!!.isShown

    // With the fragment as owner, the provider returns the view model the tab already uses.
    private fun viewModel() = ViewModelProvider(
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.childFragmentManager.primaryNavigationFragment!!
    )[SpeedometerViewModel::class.java]

    /** A fix [metres] north of the last one, [seconds] later, with the device's speed in m/s if it has one. */
    private fun feed(metres: Double, seconds: Long, speed: Float? = null) {
        fixTime += seconds * 1000
        // With metresPerDegree known, a latitude step of metres divided by that moves the fix the
        // given distance north.
        latitude += metres / metresPerDegree
        // Advancing the looper by the same seconds moves SystemClock, so the fix's elapsed
        // realtime below matches its time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = this@SpeedometerTest.latitude
            longitude = 106.0
            time = fixTime
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            accuracy = 5f
            // Without a speed the fix reports none, and the tab must derive it from distance over
            // time.
            speed?.let { this.speed = it }
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        idle()
    }

    /** 2000 m in 100 s (72 km/h, from distance over time), then 30 m at a reported 27 m/s (97.2 km/h), then 3 m (none). */
    private fun drive(speedTexts: List<String>, firstDegrees: Float) {
        // Reset so each drive starts from the same time, whatever fixes came before.
        fixTime = 1_000_000L
        feed(0.0, 1)
        feed(2000.0, 100)
        assertEquals(speedTexts[0], text(R.id.txtSpeedValue))
        // On the km/h dial the arrow turns one degree per km/h: 72 km/h gives 72 degrees.
        assertEquals(firstDegrees, activity.findViewById<View>(R.id.imgArrow)!!.rotation, 0.5f)
        feed(30.0, 1, speed = 27f)
        assertEquals(speedTexts[1], text(R.id.txtSpeedValue))
        feed(3.0, 1)
        assertEquals(speedTexts[2], text(R.id.txtSpeedValue))
    }

    @Test
    fun liveSpeedAndTripInKilometres() {
        connectCar()
        grantLocation()
        openTab()
        until("readings") { !shown(R.id.txtDemonstration) }
        drive(listOf("72 km/h", "97 km/h", "0 km/h"), 72f)
        // The trip is 2030 m, shown as 2.03 km.
        assertEquals("2.03 km", text(R.id.txtDistanceValue))
        assertEquals("97 km/h", text(R.id.txtMaxSpeedValue))
        // The running average counts every speed shown since the readings started: 0, 72, 97.2, 0.
        assertEquals("42 km/h", text(R.id.txtAvgSpeedValue))
        assertFalse(shown(R.id.txtConnectCar))
        assertTrue(shown(R.id.txtDisclaimer))
        // Disconnected, the readings stop: a fix then adds nothing to the trip shown on reconnecting.
        graph.vehicleManager.setCar(null)
        until("the demo") { shown(R.id.txtDemonstration) }
        // The 1000 m fed while disconnected must not reach the trip.
        feed(1000.0, 10)
        connectCar()
        until("readings again") { !shown(R.id.txtDemonstration) }
        assertEquals("2.03 km", text(R.id.txtDistanceValue))
    }

    @Test
    fun liveSpeedAndTripInMiles() {
        imperial()
        connectCar()
        grantLocation()
        openTab()
        until("readings") { !shown(R.id.txtDemonstration) }
        // The mph dial turns 2 degrees per mph.
        drive(listOf("45 mph", "60 mph", "0 mph"), 89.5f)
        assertEquals(R.drawable.ic_mph_dial, shadowOf(activity.findViewById<ImageView>(R.id.imgGauge)!!.drawable).createdFromResId)
        // 2.03 km times 0.621371 is 1.26 mi.
        assertEquals("1.26 mi", text(R.id.txtDistanceValue))
        assertEquals("60 mph", text(R.id.txtMaxSpeedValue))
    }

    @Test
    fun tripIsKeptInTheSavedState() {
        connectCar()
        grantLocation()
        openTab()
        until("readings") { !shown(R.id.txtDemonstration) }
        drive(listOf("72 km/h", "97 km/h", "0 km/h"), 72f)
        val handle = viewModel().savedStateHandle()
        // 2030 m within 1 m, so only the 2000 m and 30 m legs count and the last 3 m leg adds
        // nothing.
        assertEquals(2030f, handle.get<Float>("KEY_TOTAL_DISTANCE_IN_METER")!!, 1f)
        assertEquals(97.2f, handle.get<Float>("KEY_MAX_SPEED_IN_KMH")!!, 0.1f)
        // The average of 0, 72, 97.2 and 0 is 42.3 km/h.
        assertEquals(42.3f, handle.get<Float>("KEY_AVG_SPEED_IN_KMH")!!, 0.1f)
    }

    private fun SpeedometerViewModel.savedStateHandle(): androidx.lifecycle.SavedStateHandle =
        SpeedometerViewModel::class.java.getDeclaredField("savedStateHandle").apply { isAccessible = true }.get(this) as androidx.lifecycle.SavedStateHandle

    @Test
    fun consumptionOfTheCarInMetricUnits() {
        connectCar()
        grantLocation()
        openTab()
        val km = "km"
        // 10 l left for 100 km: 10 km per litre, 0.1 l per km at the average speed.
        until("fuel") { text(R.id.txtFuelOnDistance) == app.getString(R.string.fuel_on_distance_format, 10f, "l", km) }
        drive(listOf("72 km/h", "97 km/h", "0 km/h"), 72f)
        val average = viewModel().averageSpeedUiState.value.speed.value
        // At 0.1 l per km, the hourly use is 0.1 times the average speed in km/h.
        assertEquals(app.getString(R.string.fuel_on_hour_format, 0.1f * average, "l"), text(R.id.txtFuelOnHour))
        // 80 % left for 320 km: 4 km per percent, 0.25 % per km at the average speed.
        assertEquals(app.getString(R.string.battery_on_distance_format, 4f, km), text(R.id.txtBatteryOnDistance))
        assertEquals(app.getString(R.string.battery_on_hour_format, 0.25f * average), text(R.id.txtBatteryOnHour))
    }

    @Test
    fun consumptionOfTheCarInImperialUnits() {
        imperial()
        connectCar()
        grantLocation()
        openTab()
        // 2.64 gal left for 62.14 mi: 23.52 mi per gallon; 80 % for 198.84 mi: 2.49 mi per percent.
        until("fuel") { text(R.id.txtFuelOnDistance) == app.getString(R.string.fuel_on_distance_format, 23.52f, "gal", "mi") }
        assertEquals(app.getString(R.string.battery_on_distance_format, 2.49f, "mi"), text(R.id.txtBatteryOnDistance))
        drive(listOf("45 mph", "60 mph", "0 mph"), 89.5f)
        val average = viewModel().averageSpeedUiState.value.speed.value
        // At 23.5225 mi per gallon, the hourly use in gallons is the average speed in mph divided
        // by it.
        assertEquals(app.getString(R.string.fuel_on_hour_format, average / 23.5225f, "gal"), text(R.id.txtFuelOnHour))
        assertEquals(app.getString(R.string.battery_on_hour_format, average / 2.48548f), text(R.id.txtBatteryOnHour))
    }

    @Test
    fun withoutPermissionItExplainsAndGrantingStartsTheReadings() {
        connectCar()
        openTab()
        until("explanation") { shown(R.id.txtRequirePermission) }
        assertTrue(shown(R.id.txtRequestPermission))
        assertFalse(shown(R.id.txtDemonstration))
        // The tab asks by itself once; the button asks again.
        assertNotNull(shadowOf(activity).lastRequestedPermission)
        activity.findViewById<View>(R.id.txtRequestPermission)!!.performClick()
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        grantLocation()
        // Delivers the grant to the activity as if the system's dialog had returned it, for both
        // permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        until("readings") { !shown(R.id.txtRequirePermission) }
        fixTime = 1_000_000L
        feed(0.0, 1)
        feed(800.0, 100)
        // 800 m in 100 s is 8 m/s, which is 28.8 km/h, shown as 29.
        assertEquals("29 km/h", text(R.id.txtSpeedValue))
        // Only the ride's own speeds count (0, then 28.8), not the demo's 45 km/h shown before.
        assertEquals("29 km/h", text(R.id.txtMaxSpeedValue))
        // The average of 0 and 28.8 is 14.4, shown as 14.
        assertEquals("14 km/h", text(R.id.txtAvgSpeedValue))
    }

    @Test
    fun withoutCarItShowsTheDemoAndOffersToConnect() {
        openTab()
        assertTrue(shown(R.id.txtDemonstration))
        assertTrue(shown(R.id.txtConnectCar))
        assertFalse(shown(R.id.txtRequirePermission))
        assertFalse(shown(R.id.txtDisclaimer))
        // With no car, the tab shows the demo's fixed readings.
        assertEquals("45 km/h", text(R.id.txtSpeedValue))
        assertEquals("90 km/h", text(R.id.txtMaxSpeedValue))
        assertEquals("5.00 km", text(R.id.txtDistanceValue))
        assertEquals(app.getString(R.string.fuel_on_distance_format, 52.6f, "l", "km"), text(R.id.txtFuelOnDistance))
        activity.findViewById<View>(R.id.txtConnectCar)!!.performClick()
        idle()
        assertEquals(ConnectCarActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.findViewById<View>(R.id.imgCrown)!!.performClick()
        idle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(StoreActivity::class.java.name, store.component?.className)
        // The store is told the crown button was the entry point.
        assertEquals("crown", store.getStringExtra("EXTRA_ENTRY_POINT"))
    }

    @Test
    fun aFetchRefusedForAuthenticationAsksToConnectAgain() {
        connectCar()
        grantLocation()
        openTab()
        // A fuel text beginning with 10.0 shows the car's readings were fetched before the sign-in
        // is revoked.
        until("readings") { !shown(R.id.txtDemonstration) && text(R.id.txtFuelOnDistance).startsWith("10.0") }
        // The server revokes the sign-in while the permission is withdrawn; granting it again fetches anew.
        server.revokeTokens(refreshTokensToo = true)
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Recreating runs the tab's start again without permission, so it shows the explanation
        // instead of fetching.
        screen!!.recreate()
        until("explanation") { shown(R.id.txtRequestPermission) }
        activity.findViewById<View>(R.id.txtRequestPermission)!!.performClick()
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        grantLocation()
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // Only the fetch made after the grant can meet the revoked sign-in and prompt this.
        until("re-authentication") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.something_wrong_please_reauthenticate) }
        until("demo") { shown(R.id.txtDemonstration) && shown(R.id.txtConnectCar) }
        assertEquals(null, graph.vehicleManager.getState().value)
    }
}
