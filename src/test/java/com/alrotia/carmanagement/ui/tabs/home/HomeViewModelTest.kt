/*
 * Exercises HomeViewModel against a StandInServer started on loopback for each test instance,
 * through the real token manager, repositories and vehicle manager built in the constructor. Each
 * test builds a view model through viewModel(), which picks the units first and then runs
 * homeViewCreated. Most tests then connect the server's car and poll the main looper with until()
 * until the state flows hold the fetched readings. Commands run through the demo package's job
 * functions; their results are read from the view model's message channel and from the server's
 * mutable state map. The last test checks the unit converter directly, without a server.
 */
package com.alrotia.carmanagement.ui.tabs.home

import analytics.EventTracker
import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.carrepository.CarRepositoryImpl
import app.carrepository.SettingRepositoryImpl
import app.home.demo.HomeDemoDataHolderImpl
import app.home.demo.homeViewCreated
import app.home.demo.lockVehicleJob
import app.home.demo.startCharge
import app.home.demo.unlockVehicleJob
import app.repository.UnitConverter
import app.vehicle.ChargingState
import app.vehicle.Distance
import app.vehicle.DistanceUnit
import app.vehicle.FuelCapacity
import app.vehicle.PressureUnit
import app.vehicle.VolumeUnit
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.BatteryState.BatteryStateLoaded
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.ChargeState.ChargeStateActive
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.FuelState.FuelStateLoaded
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.OdometerState.OdometerSuccess
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.PercentageState.PercentageSuccess
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.TirePressureState.TirePressureSuccess
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.runBlocking
import network.AccessTokenManager
import network.CarApiService
import network.ServerUrls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.AppPreferences
import repository.RepositoryResult
import stubs.StandInServer
import vehicle.DefaultVehicleManager
import java.io.File

/** The home tab's jobs through HomeViewModel and its jobs, against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Started per test class instance; JUnit makes a new instance for each test, so every test
     * gets fresh server state, and tearDown stops it.
     */
    private val server = StandInServer(File("stubs/vehicles.json"), File("stubs/places.json")).start()
    private val prefs: AppPreferences
    private val tokens: AccessTokenManager
    private val settings: SettingRepositoryImpl
    private val cars: CarRepositoryImpl
    private val vehicles: DefaultVehicleManager

    init {
        // The URL properties are set before any client below is built, so the order of this block
        // matters.
        System.setProperty(ServerUrls.CAR_API, server.carApiUrl)
        System.setProperty(ServerUrls.AUTH, server.authUrl)
        System.setProperty(ServerUrls.PLACES, server.placesUrl)
        prefs = AppPreferences(app)
        tokens = AccessTokenManager(prefs, "client-id", "client-secret", "sc-client://exchange")
        settings = SettingRepositoryImpl(prefs)
        cars = CarRepositoryImpl(app, prefs, CarApiService.create(tokens), tokens, settings)
        vehicles = DefaultVehicleManager(cars)
        EventTracker.firebaseAnalytics = FirebaseAnalytics.getInstance(app)
        EventTracker.initialized.set(true)
        // Exchanging a code here leaves a token in place before any test fetches; tests that need
        // a refused fetch remove it with tokens.clear().
        runBlocking { tokens.exchangeCode("code-from-redirect") }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Units are set before homeViewCreated so the first states it produces, demo or fetched,
     * already use them.
     */
    private fun viewModel(imperial: Boolean = false) = HomeViewModel(app, cars, vehicles, settings, HomeDemoDataHolderImpl(app, cars)).also {
        runBlocking {
            if (imperial) {
                settings.setDistanceUnit(DistanceUnit.m)
                settings.setFuelTankUnit(VolumeUnit.gal)
                settings.setTirePressureUnit(PressureUnit.PSI)
            }
            homeViewCreated(it)
        }
    }

    /**
     * A failed fetch is not a CarRepositoryResultSuccess, so the cast throws and fails the test at
     * once.
     */
    private fun connect() = runBlocking { vehicles.setCar((cars.getConnectedVehicle() as RepositoryResult.CarRepositoryResultSuccess).data) }

    /**
     * Polls up to 250 times, running posted main-looper work before each check and sleeping 20 ms
     * after a miss, so the wait lasts roughly five seconds before failing with the named step.
     */
    private fun until(what: String, condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * tryReceive does not suspend: it gives the oldest queued message, or null when none is
     * waiting.
     */
    private fun message(vm: HomeViewModel) = vm.messageChannel.tryReceive().getOrNull()

    @Test
    fun statusCardsOfTheConnectedCarInMetricUnits() {
        val vm = viewModel()
        connect()
        // Waits for all six cards together, since each is fed by its own fetch and they can finish
        // in any order.
        until("fetches") { (vm.odometerState.value as? OdometerSuccess)?.odometer?.value == 1000f && (vm.tirePressureState.value as? TirePressureSuccess)?.tirePressure?.frontLeft == 240f && (vm.fuelState.value as? FuelStateLoaded)?.percent == 0.25f && (vm.batteryState.value as? BatteryStateLoaded)?.capacityKwh == 75f && vm.chargeState.value == ChargeStateActive(ChargingState.NotCharging) && vm.oilLifeState.value == PercentageSuccess(app.getString(R.string.engine_oil_life_format, 35)) }
        assertEquals(BatteryStateLoaded(75f, 60f, 0.8f, Distance(320f, DistanceUnit.Km)), vm.batteryState.value)
        assertEquals(FuelStateLoaded(FuelCapacity(40f, VolumeUnit.l), FuelCapacity(10f, VolumeUnit.l), 0.25f, Distance(100f, DistanceUnit.Km)), vm.fuelState.value)
        assertEquals(OdometerSuccess(Distance(1000f, DistanceUnit.Km)), vm.odometerState.value)
        assertEquals(PercentageSuccess(app.getString(R.string.engine_oil_life_format, 35)), vm.oilLifeState.value)
        assertEquals(240f, (vm.tirePressureState.value as TirePressureSuccess).tirePressure.frontLeft, 0.01f)
        assertEquals(ChargeStateActive(ChargingState.NotCharging), vm.chargeState.value)
        // The car info is shared lazily: it starts with its first collector, as HomeFragment is.
        vm.vehicleUiModelState.launchIn(vm.viewModelScope)
        until("car info") { vm.vehicleUiModelState.value.name == "TESLA" }
    }

    @Test
    fun statusCardsOfTheConnectedCarInImperialUnits() {
        val vm = viewModel(imperial = true)
        connect()
        // The converted values are compared as integers here because they are not exact: 1000 km
        // times 0.621371 gives 621.37 mi.
        until("fetches") { (vm.odometerState.value as? OdometerSuccess)?.odometer?.value?.toInt() == 621 && (vm.fuelState.value as? FuelStateLoaded)?.percent == 0.25f && (vm.tirePressureState.value as? TirePressureSuccess)?.tirePressure?.frontLeft?.toInt() == 34 }
        val fuel = vm.fuelState.value as FuelStateLoaded
        assertEquals(VolumeUnit.gal, fuel.amountRemaining.unit)
        // The 10 l left becomes 2.64 gal and the 40 l tank 10.57 gal at the 0.264172 gal per litre
        // factor that conversionsBetweenUnitSystems checks.
        assertEquals(2.64f, fuel.amountRemaining.value, 0.01f)
        assertEquals(10.57f, fuel.tankCapacity.value, 0.01f)
        assertEquals(621.37f, (vm.odometerState.value as OdometerSuccess).odometer.value, 0.01f)
        val tires = (vm.tirePressureState.value as TirePressureSuccess).tirePressure
        assertEquals(PressureUnit.PSI, tires.unit)
        // The front-left reading of 240 from the server arrives as 34.81 in PSI.
        assertEquals(34.81f, tires.frontLeft, 0.01f)
    }

    @Test
    fun demoCarInTheCurrentUnits() {
        val vm = viewModel(imperial = true)
        // No car is connected, so the states come from the demo holder, converted to the imperial
        // units chosen first.
        until("demo states") { vm.odometerState.value is OdometerSuccess }
        assertFalse(vm.hasVehicle.value)
        assertEquals(app.getString(R.string.demo_car_name), vm.vehicleUiModelState.value.name)
        assertEquals(762.42f, (vm.odometerState.value as OdometerSuccess).odometer.value, 0.01f)
        val battery = vm.batteryState.value as BatteryStateLoaded
        assertEquals(114.95f, battery.distanceRemaining.value, 0.01f)
        val fuel = vm.fuelState.value as FuelStateLoaded
        assertEquals(26.42f, fuel.tankCapacity.value, 0.01f)
        assertEquals(7.4f, fuel.amountRemaining.value, 0.01f)
        assertEquals(ChargeStateActive(ChargingState.FullyCharged), vm.chargeState.value)
    }

    @Test
    fun lockAndUnlockCommandTheCarAndEveryFourthAsksForAReview() {
        val vm = viewModel()
        connect()
        val car = vehicles.getState().value!!
        @Suppress("UNCHECKED_CAST")
        val state = (server.state["vehicles"] as Map<String, Map<String, Any?>>)["veh-1"]!!
        // The jobs are run directly and to completion, so their messages are already queued when
        // message() reads them.
        runBlocking { unlockVehicleJob(vm, car) }
        assertEquals(false, state["locked"])
        assertEquals(app.getString(R.string.unlock_successfully), message(vm))
        runBlocking { lockVehicleJob(vm, car) }
        assertEquals(true, state["locked"])
        assertEquals(app.getString(R.string.lock_successfully), message(vm))
        assertFalse(vm.lockUiState.value.isLoading)
        // Three further attempts bring no review request within the 200 ms the helper waits; the
        // fourth brings one.
        repeat(3) { vm.onLockOrUnlockAttempt() }
        assertNull(vm.reviewRequestFlowValue())
        vm.onLockOrUnlockAttempt()
        assertEquals(Unit, vm.reviewRequestFlowValue())
    }

    private fun HomeViewModel.reviewRequestFlowValue(): Unit? = runBlocking {
        // withTimeoutOrNull turns a flow that emits nothing within 200 ms into null instead of
        // blocking the test.
        kotlinx.coroutines.withTimeoutOrNull(200) { reviewRequestFlow.first() }
    }

    @Test
    fun startChargingCommandsTheCarAndRefreshes() {
        val vm = viewModel()
        connect()
        // The first charge state must be in before the command, so the later change from
        // NotCharging to Charging can only come from the refresh.
        until("charge state") { vm.chargeState.value is ChargeStateActive }
        runBlocking { startCharge(vm) }
        assertEquals(app.getString(R.string.start_charge_successfully), message(vm))
        until("refreshed charge state") { vm.chargeState.value == ChargeStateActive(ChargingState.Charging) }
    }

    @Test
    fun aFetchRefusedForAuthenticationPromptsReauthentication() {
        val vm = viewModel()
        connect()
        until("first fetch") { vm.odometerState.value is OdometerSuccess }
        // With the token gone, the refetch from refreshAll is refused for authentication.
        tokens.clear()
        vm.refreshAll()
        until("re-authentication prompt") { vm.hasVehicle.value.not() }
        assertEquals(app.getString(R.string.something_wrong_please_reauthenticate), message(vm))
        // The last good reading stays while a refetch fails for authentication.
        assertTrue(vm.odometerState.value is OdometerSuccess)
    }

    @Test
    fun conversionsBetweenUnitSystems() {
        // 100 km is 62.1371 mi, and converting back restores 100 km within 0.001.
        assertEquals(62.1371f, UnitConverter.convertDistance(Distance(100f, DistanceUnit.Km), DistanceUnit.m).value, 0.001f)
        assertEquals(100f, UnitConverter.convertDistance(Distance(62.1371f, DistanceUnit.m), DistanceUnit.Km).value, 0.001f)
        assertEquals(26.4172f, UnitConverter.convertFuelCapacity(FuelCapacity(100f, VolumeUnit.l), VolumeUnit.gal).value, 0.001f)
        // A zero fraction is pinned to give NaN.
        assertEquals(Float.NaN, HomeViewModel.FuelState.fullCapacity(FuelCapacity(10f, VolumeUnit.l), 0f).value)
    }
}
