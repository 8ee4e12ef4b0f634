/*
 * Drives CarRepositoryImpl, SettingRepositoryImpl and MapRepositoryImpl against a loopback server
 * that serves the vehicle and place JSON files, and unwraps each RepositoryResult for its
 * assertions. Each test gets a fresh server from the field initializer. setUp points ServerUrls at
 * that server, builds preferences, the token manager and the repositories in dependency order,
 * then exchanges a code so the calls carry a token. Unit changes go through SettingRepositoryImpl,
 * and later car reads come back in the new units. Stopping the server partway through a test tells
 * cached answers apart from network failures.
 */
package app.carrepository

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.remote.MapApiService
import app.vehicle.BatteryLevel
import app.vehicle.CarBrand
import app.vehicle.CarLocation
import app.vehicle.ChargingState
import app.vehicle.Compatibility
import app.vehicle.Distance
import app.vehicle.DistanceUnit
import app.vehicle.PlaceType
import app.vehicle.PressureUnit
import app.vehicle.TirePressure
import app.vehicle.Vehicle
import app.vehicle.VolumeUnit
import com.alrotia.carmanagement.domain.DomainException
import kotlinx.coroutines.runBlocking
import network.AccessTokenManager
import network.CarApiService
import network.ServerUrls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import preferences.AppPreferences
import repository.RepositoryResult
import stubs.StandInServer
import java.io.File

/** The data layer's jobs through the repositories, against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoriesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Started when the instance is built, and JUnit builds a new instance per test, so each test
     * has its own server, which tearDown stops.
     */
    private val server = StandInServer(File("stubs/vehicles.json"), File("stubs/places.json")).start()
    private lateinit var prefs: AppPreferences
    private lateinit var tokens: AccessTokenManager
    private lateinit var settings: SettingRepositoryImpl
    private lateinit var cars: CarRepositoryImpl

    @Before
    fun setUp() {
        // Points each ServerUrls key at this server's matching URL before any client below is
        // built.
        System.setProperty(ServerUrls.CAR_API, server.carApiUrl)
        System.setProperty(ServerUrls.AUTH, server.authUrl)
        System.setProperty(ServerUrls.PLACES, server.placesUrl)
        prefs = AppPreferences(app)
        tokens = AccessTokenManager(prefs, "client-id", "client-secret", "sc-client://exchange")
        settings = SettingRepositoryImpl(prefs)
        // The car repository takes the token manager and the settings, so both must exist before
        // it.
        cars = CarRepositoryImpl(app, prefs, CarApiService.create(tokens), tokens, settings)
        // Exchanges a code up front so the repository's first call already has an access token.
        runBlocking { tokens.exchangeCode("code-from-redirect") }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Unwraps the success case; any other variant throws ClassCastException and fails the test.
     */
    private fun <T> RepositoryResult<T>.data() = (this as RepositoryResult.CarRepositoryResultSuccess<T>).data
    /**
     * Unwraps the failure case the same way, giving the DomainException it carries.
     */
    private fun RepositoryResult<*>.failure() = (this as RepositoryResult.Failure<*>).exception

    @Test
    fun connectedVehicleIsFetchedThenServedFromTheCache() = runBlocking {
        val vehicle = Vehicle("veh-1", "TESLA", "Model 3", 2020, "file:///android_asset/car_logo/tesla.jpg", true)
        assertEquals(vehicle, cars.getConnectedVehicle().data())
        assertEquals("veh-1", cars.selectedCarId())
        // With the server stopped, an equal answer can only come from the repository's cache.
        server.stop()
        assertEquals(vehicle, cars.getConnectedVehicle().data())
    }

    @Test
    fun carStatusIsReadInTheChosenUnits() = runBlocking {
        assertEquals(BatteryLevel(75f, 0.8f, Distance(320f, DistanceUnit.Km)), cars.getBatteryLevel("veh-1").data())
        assertEquals(35, cars.getOilPercentage("veh-1").data())
        assertEquals(Distance(1000f, DistanceUnit.Km), cars.getOdometer("veh-1").data().distance)
        assertEquals(TirePressure(240f, 240f, 230f, 230f, PressureUnit.kPa), cars.getTirePressure("veh-1").data())
        assertEquals(CarLocation(37.7749f, -122.4194f), cars.getCarLocation("veh-1").data())
        val litres = cars.getFuel("veh-1").data()
        assertEquals(10f, litres.amountRemaining.value, 0.01f)

        // Switching the fuel unit converts the metric reading: 10 L × 0.264172 ≈ 2.64 gal.
        settings.setFuelTankUnit(VolumeUnit.gal)
        val gallonsOfMetric = cars.getFuel("veh-1").data()
        assertEquals(2.64f, gallonsOfMetric.amountRemaining.value, 0.01f)
        assertEquals(VolumeUnit.gal, gallonsOfMetric.amountRemaining.unit)

        settings.setDistanceUnit(DistanceUnit.m)
        settings.setTirePressureUnit(PressureUnit.PSI)
        // 1000 km × 0.621371 ≈ 621.37 in DistanceUnit.m, the unit the unit screen's miles button
        // stores.
        assertEquals(621.37f, cars.getOdometer("veh-1").data().distance.value, 0.01f)
        assertEquals(DistanceUnit.m, cars.getOdometer("veh-1").data().distance.unit)
        // Fuel stays in gallons, so changing the distance and pressure units leaves the fuel unit
        // alone.
        assertEquals(2.64f, cars.getFuel("veh-1").data().amountRemaining.value, 0.01f)
        val psi = cars.getTirePressure("veh-1").data()
        assertEquals(PressureUnit.PSI, psi.unit)
        // 240 kPa × 0.145038 ≈ 34.81 PSI.
        assertEquals(34.81f, psi.frontLeft, 0.01f)
        settings.setFuelTankUnit(VolumeUnit.l)
        // Back to litres gives 10 again, so each read converts from the server's value and not
        // from the last converted one.
        assertEquals(10f, cars.getFuel("veh-1").data().amountRemaining.value, 0.01f)
    }

    @Test
    fun commandsChangeTheCar() = runBlocking {
        @Suppress("UNCHECKED_CAST")
        val car = (server.state["vehicles"] as Map<String, Map<String, Any?>>)["veh-1"]!!
        cars.unlockCar("veh-1").data()
        assertEquals(false, car["locked"])
        cars.lockCar("veh-1").data()
        assertEquals(true, car["locked"])
        cars.startCharge("veh-1").data()
        assertEquals(ChargingState.Charging, cars.getChargeStatus("veh-1").data())
        cars.stopCharge("veh-1").data()
        assertEquals(ChargingState.NotCharging, cars.getChargeStatus("veh-1").data())
    }

    @Test
    fun catalogueAndCompatibility() = runBlocking {
        assertEquals(listOf("US", "GB"), cars.getCountryCodes().data())
        assertEquals(CarBrand("Tesla", "2012+", 3), cars.getCarBrands("US").data().first())
        assertEquals(listOf("ID.3", "ID.4"), cars.getCarInfos("Volkswagen", "GB").data().map { it.name })
        val scopes = listOf("read_odometer", "control_security")
        // A known VIN with these scopes comes back compatible, with an empty second field.
        assertEquals(Compatibility(true, ""), cars.checkCompatibility("5YJ3E1EA7KF000001", scopes).data())
        assertEquals(false, cars.checkCompatibility("UNKNOWNVIN", scopes).data().compatible)
    }

    @Test
    fun carPhotoIsSavedAndReplacesTheLogo() = runBlocking {
        // Writes a three-byte file to the cache dir as the photo source.
        val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        cars.saveCarImageFromFile("TESLA", photo).data()
        val first = File(cars.getCarLogoPath("TESLA").data())
        assertTrue(first.readBytes().contentEquals(byteArrayOf(1, 2, 3)))
        photo.writeBytes(byteArrayOf(4, 5))
        // The first file is expected to be deleted, so the second save must land at a new path;
        // the short sleep puts that save at a later clock time.
        Thread.sleep(2)
        cars.saveCarImageFromUri("TESLA", Uri.fromFile(photo)).data()
        val second = File(cars.getCarLogoPath("TESLA").data())
        assertTrue(second.readBytes().contentEquals(byteArrayOf(4, 5)))
        // Saving a new image removes the one it replaces.
        assertTrue(!first.exists())
    }

    @Test
    fun failuresBecomeDomainFailures() = runBlocking {
        // The server revokes the sign-in: the refresh grant is refused too, and the token cleared.
        server.revokeTokens(refreshTokensToo = true)
        // With both tokens refused, the call maps to AuthenticationRequiredException and the
        // stored token is cleared.
        assertTrue(cars.getOdometer("veh-1").failure() is DomainException.AuthenticationRequiredException)
        assertNull(cars.getAccessToken())
        server.stop()
        // With no server at all, the failure maps to NetworkFailureException instead.
        assertTrue(cars.getBatteryLevel("veh-1").failure() is DomainException.NetworkFailureException)
    }

    @Test
    fun nearbyPlacesOfATypeNearestFirst() = runBlocking {
        val places = MapRepositoryImpl(app, MapApiService.create())
        val here = doubleArrayOf(37.7749, -122.4194)
        // Gas places come back nearest first from the given point, and Parking has none in the
        // stub data.
        assertEquals(listOf("Shell Mission", "Chevron Market"), places.getPlaces(here[0], here[1], PlaceType.Gas).data().map { it.name })
        assertEquals(listOf("City EV Charging Station"), places.getPlaces(here[0], here[1], PlaceType.EVCharging).data().map { it.name })
        assertTrue(places.getPlaces(here[0], here[1], PlaceType.Parking).data().isEmpty())
    }
}
