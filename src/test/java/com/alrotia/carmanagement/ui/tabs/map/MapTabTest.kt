/*
 * Drives the started app's map tab under AppTestRunner, with one StandInServer shared by the class
 * for the car and the places search. openMap optionally signs in and connects the server's car,
 * grants location permission, builds MainActivity and switches the bottom navigation to the map,
 * returning the MapFragment found through the NavHostFragment. Device positions reach the app
 * through the shadow LocationManager by feed(), and until() polls the main looper for markers,
 * camera moves and views. Markers are told apart by the drawable of their icon. tearDown resets
 * the app-wide car and distance unit so tests do not leak into each other.
 */
package com.alrotia.carmanagement.ui.tabs.map

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.ui.main.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.vehicle.DistanceUnit
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.start.AppTestRunner
import com.alrotia.carmanagement.ui.MainActivity
import com.alrotia.carmanagement.ui.connect.ConnectCarActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import network.ServerUrls
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import repository.RepositoryResult
import stubs.StandInServer
import java.io.File
import java.net.ServerSocket

/** The started app's singletons, from Hilt's component. */
private val graph get() = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), AppComponent::class.java)

/** The map tab of the started app, with the car from the stand-in server and positions fed to the location service. */
@RunWith(AppTestRunner::class)
class MapTabTest {
    // Read fresh on each access, so it always refers to the application of the running test.
    private val app get() = RuntimeEnvironment.getApplication()
    // Where the tests expect the car from the server's vehicle data to stand.
    private val carPosition = LatLng(37.7749, -122.4194)
    // A device position close to the car, so the nearby places searched around it fall inside the
    // search radius.
    private val device = LatLng(37.7752, -122.4188)
    // Advanced by two seconds on every feed, so each fix is newer than the last one the location
    // service saw.
    private var fixTime = 1_000_000L
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        // The vehicle manager and settings come from the app's singleton graph, so the car and
        // unit are reset here for the next test.
        graph.vehicleManager.setCar(null)
        runBlocking { graph.settingRepository.setDistanceUnit(DistanceUnit.Km) }
    }

    private fun openMap(car: Boolean, revoked: Boolean = false): MapFragment {
        // The car is connected before the activity exists, so the tab sees it from its first
        // frame.
        if (car) {
            runBlocking { graph.accessTokenManager.exchangeCode("code-from-redirect") }
            val vehicle = runBlocking { graph.carRepository.getConnectedVehicle() }
            graph.vehicleManager.setCar((vehicle as RepositoryResult.CarRepositoryResultSuccess).data)
        }
        // Granted before the activity is built, so the tab can ask for location updates when it
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (revoked) {
            // The server revokes the sign-in once Home, the first tab, has fetched the car's readings.
            repeat(25) { idle(); Thread.sleep(20) }
            server.revokeTokens(refreshTokensToo = true)
        }
        activity.findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = R.id.mapDest
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        // The nav host's primary navigation fragment is the destination just selected, here the
        // map.
        return host.childFragmentManager.primaryNavigationFragment as MapFragment
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun until(what: String, condition: () -> Boolean) {
        repeat(250) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    // The fix time is in milliseconds and the elapsed realtime is the same clock in nanoseconds,
    // so both advance together with fixTime.
    private fun feed(position: LatLng) {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        fixTime += 2_000
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = position.latitude; longitude = position.longitude; time = fixTime; elapsedRealtimeNanos = fixTime * 1_000_000
        })
    }

    private fun map(fragment: MapFragment): GoogleMap {
        // The map arrives asynchronously, so the fragment's googleMap is polled until it is set.
        until("the map") { fragment.googleMap != null }
        return fragment.googleMap!!
    }

    // Filters markers by icon drawable and keeps only their positions, so device, car and place
    // markers can be compared separately.
    private fun markers(map: GoogleMap, icon: Int) = map.markers.filter { it.icon?.resourceId == icon }.map { it.position }

    /** The car's position comes as floats from the car API. */
    private fun near(a: LatLng?, b: LatLng) = a != null && Math.abs(a.latitude - b.latitude) < 1e-5 && Math.abs(a.longitude - b.longitude) < 1e-5

    private fun text(fragment: MapFragment, id: Int) = fragment.requireView().findViewById<TextView>(id)!!.text.toString()

    /** Opens the tab with the car, feeds the device position, selects a filter and waits for its markers. */
    private fun filtered(index: Int, icon: Int, count: Int): Pair<MapFragment, GoogleMap> {
        val fragment = openMap(car = true)
        val map = map(fragment)
        feed(device)
        until("the device marker") { markers(map, R.drawable.ic_marker_device) == listOf(device) }
        // Children of the filter row by index: 0 is gas, 1 EV charging, 2 parking and 3 garage, as
        // the tests below use them.
        fragment.binding.mapItemContainer.getChildAt(index).performClick()
        until("places") { markers(map, icon).size == count }
        return fragment to map
    }

    private fun select(fragment: MapFragment, map: GoogleMap, marker: Marker) {
        // Calls the map's listener directly, as a tap on the marker would.
        map.onMarkerClickListener!!.onMarkerClick(marker)
        until("place details") { fragment.binding.placeInfoContainer.visibility == View.VISIBLE && text(fragment, R.id.placeNameText).isNotEmpty() }
    }

    private fun km(to: LatLng): Float {
        val result = FloatArray(1)
        // distanceBetween gives metres in result[0], turned into km here to match the tab's
        // distance text.
        Location.distanceBetween(device.latitude, device.longitude, to.latitude, to.longitude, result)
        return result[0] / 1000
    }

    @Test
    fun openingTheTabShowsTheStyledMapTheCarAndTheDevice() {
        val fragment = openMap(car = true)
        val map = map(fragment)
        assertNotNull(map.mapStyle)
        assertTrue(map.uiSettings.isZoomControlsEnabled && map.uiSettings.isCompassEnabled)
        // The car's position comes before any fix: the camera goes to the car.
        until("camera on the car") { near(map.cameraPosition.target, carPosition) }
        // The camera goes in at zoom level 15.
        assertEquals(15f, map.cameraPosition.zoom)
        feed(device)
        until("markers") { markers(map, R.drawable.ic_marker_device) == listOf(device) }
        // The car marker needs near() rather than equality since its position comes as floats.
        assertTrue(near(markers(map, R.drawable.ic_marker_car).single(), carPosition))
        assertEquals(View.GONE, fragment.binding.progressBar.visibility)
        assertEquals(View.GONE, fragment.binding.txtConnectCar.visibility)
        // A new fix moves the device marker.
        val moved = LatLng(37.7760, -122.4170)
        feed(moved)
        until("moved device marker") { markers(map, R.drawable.ic_marker_device) == listOf(moved) }
        // Leaving the tab detaches the fragment: it holds no context of the activity any more.
        activity.findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = R.id.home_nav_graph
        idle()
        // A null context means the fragment was detached when Home was selected.
        assertNull(fragment.context)
    }

    @Test
    fun eachFilterShowsItsNearbyPlacesAndASecondTapClearsThem() {
        val (fragment, map) = filtered(0, R.drawable.ic_marker_gas, 2)
        // The station across the bay lies beyond 5 km.
        assertEquals(setOf(LatLng(37.7760, -122.4180), LatLng(37.7800, -122.4100)), markers(map, R.drawable.ic_marker_gas).toSet())
        val items = fragment.binding.mapItemContainer
        // The tapped filter is marked selected, and selecting another one deselects it.
        assertTrue(items.getChildAt(0).isSelected)
        items.getChildAt(1).performClick()
        until("EV charging") { markers(map, R.drawable.ic_marker_ev) == listOf(LatLng(37.7755, -122.4200)) }
        assertTrue(markers(map, R.drawable.ic_marker_gas).isEmpty())
        assertFalse(items.getChildAt(0).isSelected)
        items.getChildAt(3).performClick()
        until("garage") { markers(map, R.drawable.ic_marker_garage) == listOf(LatLng(37.7700, -122.4150)) }
        // A second tap on the same filter clears its markers and its selection.
        items.getChildAt(3).performClick()
        until("cleared") { markers(map, R.drawable.ic_marker_garage).isEmpty() }
        assertFalse(items.getChildAt(3).isSelected)
    }

    @Test
    fun aFailedPlacesSearchToastsAndClearsTheFilter() {
        // The places search is unreachable (a closed loopback port).
        System.setProperty(ServerUrls.PLACES, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        // The companion's URL is restored even when opening throws, so the other tests still reach
        // the places search.
        val fragment = try { openMap(car = true) } finally { System.setProperty(ServerUrls.PLACES, server.placesUrl) }
        val map = map(fragment)
        feed(device)
        until("device marker") { markers(map, R.drawable.ic_marker_device).isNotEmpty() }
        val parking = fragment.binding.mapItemContainer.getChildAt(2)
        parking.performClick()
        until("failure toast") { ShadowToast.showedToast(app.getString(R.string.something_wrong)) }
        // After the failure the parking filter is deselected and shows no markers.
        assertFalse(parking.isSelected)
        assertTrue(markers(map, R.drawable.ic_marker_parking).isEmpty())
    }

    @Test
    fun aMarkerTapShowsThePlaceWithItsDistanceInKmOrMilesAndAMapTapHidesIt() {
        val (fragment, map) = filtered(0, R.drawable.ic_marker_gas, 2)
        val shell = map.markers.first { it.position == LatLng(37.7760, -122.4180) }
        select(fragment, map, shell)
        assertEquals(app.getString(R.string.gas), text(fragment, R.id.placeTypeText))
        assertEquals("Shell Mission", text(fragment, R.id.placeNameText))
        assertEquals("1 Mission St", text(fragment, R.id.placeAddressText))
        // The distance is from the device position to the place, formatted in km.
        assertEquals(app.getString(R.string.distance_km_format, km(shell.position)), text(fragment, R.id.placeDistanceText))
        assertEquals(app.getString(R.string.opening), text(fragment, R.id.placeOpeningText))
        until("camera on the place") { map.cameraPosition.target == shell.position }

        // The unit is switched while the tab is open; the next selected place shows miles.
        runBlocking { graph.settingRepository.setDistanceUnit(DistanceUnit.m) }
        val chevron = map.markers.first { it.position == LatLng(37.7800, -122.4100) }
        select(fragment, map, chevron)
        until("miles") { text(fragment, R.id.placeNameText) == "Chevron Market" }
        // Miles are the same distance in km times 0.621371.
        assertEquals(app.getString(R.string.distance_m_format, km(chevron.position) * 0.621371f), text(fragment, R.id.placeDistanceText))
        assertEquals(app.getString(R.string.closed), text(fragment, R.id.placeOpeningText))

        // Any tap on the map hides the place details and brings back the filter row.
        map.onMapClickListener!!.onMapClick(LatLng(0.0, 0.0))
        until("hidden details") { fragment.binding.placeInfoContainer.visibility == View.GONE }
        assertEquals(View.VISIBLE, fragment.binding.mapItemScrollView.visibility)
    }

    @Test
    fun directionsOpenAMapsAppFromTheDeviceToThePlaceOrToast() {
        val (fragment, map) = filtered(1, R.drawable.ic_marker_ev, 1)
        val place = map.markers.first { it.icon?.resourceId == R.drawable.ic_marker_ev }
        select(fragment, map, place)
        fragment.binding.imgDirection.performClick()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // From the device to the place: the EV marker's -122.4200 prints as -122.42 because
        // Double's toString drops trailing zeros.
        assertEquals("http://maps.google.com/maps?saddr=37.7752,-122.4188&daddr=37.7755,-122.42", intent.dataString)

        // With activity checking on, Robolectric makes startActivity throw when no activity
        // resolves the intent, so the second tap ends in the toast.
        shadowOf(app).checkActivities(true)
        fragment.binding.imgDirection.performClick()
        until("toast") { ShadowToast.showedToast(app.getString(R.string.cannot_open_map_app)) }
    }

    @Test
    fun theCameraButtonsMoveToTheDeviceAndToTheCar() {
        val fragment = openMap(car = true)
        val map = map(fragment)
        feed(device)
        until("device and car markers") {
            markers(map, R.drawable.ic_marker_device) == listOf(device) && near(markers(map, R.drawable.ic_marker_car).singleOrNull(), carPosition)
        }
        fragment.binding.imgNavCurrentLocation.performClick()
        // The device fix is given as a double, so the camera target is compared exactly; the car,
        // given as floats, needs near().
        until("camera on the device") { map.cameraPosition.target == device }
        fragment.binding.imgNavCar.performClick()
        until("camera on the car") { near(map.cameraPosition.target, carPosition) }
    }

    @Test
    fun withNoCarTheDemoPositionsShowWithTheConnectLink() {
        // Without a car the tab shows the demo positions for the car and the device.
        val fragment = openMap(car = false)
        val map = map(fragment)
        until("demo markers") { markers(map, R.drawable.ic_marker_car).isNotEmpty() }
        assertTrue(near(markers(map, R.drawable.ic_marker_car).single(), LatLng(10.798470, 106.711694)))
        assertEquals(listOf(LatLng(10.797906, 106.712786)), markers(map, R.drawable.ic_marker_device))
        assertEquals(View.VISIBLE, fragment.binding.txtConnectCar.visibility)
        assertEquals(View.VISIBLE, fragment.binding.txtDemonstration.visibility)
        fragment.binding.txtConnectCar.performClick()
        idle()
        assertEquals(ConnectCarActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aCarLocationRefusedForAuthenticationPromptsReauthentication() {
        // Revoked after Home's fetch, so the map's own fetch of the car location is the one
        // refused.
        val fragment = openMap(car = true, revoked = true)
        val map = map(fragment)
        feed(device)
        until("re-authentication prompt") { ShadowToast.showedToast(app.getString(R.string.something_wrong_please_reauthenticate)) }
        // The refusal also drops the car from the app-wide vehicle manager.
        assertEquals(null, graph.vehicleManager.getState().value)
        // After the car is dropped, the demo car marker takes its place.
        until("the demo car") { near(markers(map, R.drawable.ic_marker_car).singleOrNull(), LatLng(10.798470, 106.711694)) }
        assertEquals(View.VISIBLE, fragment.binding.txtConnectCar.visibility)
    }

    companion object {
        /**
         * One server serves all tests of the class: it is started before the first and stopped
         * after the last.
         */
        private lateinit var server: StandInServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StandInServer(File("stubs/vehicles.json"), File("stubs/places.json")).start()
            // The URLs are set before any test builds the app's clients; stopServer clears them
            // again.
            System.setProperty(ServerUrls.CAR_API, server.carApiUrl)
            System.setProperty(ServerUrls.AUTH, server.authUrl)
            System.setProperty(ServerUrls.PLACES, server.placesUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            listOf(ServerUrls.CAR_API, ServerUrls.AUTH, ServerUrls.PLACES).forEach(System::clearProperty)
        }
    }
}
