package com.alrotia.carmanagement.ui.connect

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.main.AppComponent
import dagger.hilt.android.EntryPointAccessors
import com.alrotia.carmanagement.KeepAppAliveService
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.start.AppTestRunner
import com.alrotia.carmanagement.ui.MainActivity
import com.alrotia.carmanagement.ui.store.StoreActivity
import com.alrotia.carmanagement.ui.tabs.home.HomeFragment
import com.smartcar.sdk.SmartcarAuth
import com.smartcar.sdk.SmartcarCodeReceiver
import network.ServerUrls
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.runBlocking
import repository.RepositoryResult
import preferences.AppPreferences
import stubs.StandInServer
import java.io.File
import java.net.ServerSocket

/** The started app's singletons, from Hilt's component. */
private val graph get() = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), AppComponent::class.java)

/** The connect screens and the sign-in hand-off, from the started app, against the stand-in server. */
@RunWith(AppTestRunner::class)
class ConnectFlowTest {
    companion object {
        /**
         * One server for every test in the class; tests also read its state map and request
         * counter and take its lock.
         */
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // The stub files are resolved against the test process's working directory.
            server = StandInServer(File("stubs/vehicles.json"), File("stubs/places.json")).start()
            // Each base URL is handed over as a system property keyed by ServerUrls; the
            // unreachable-server test overrides CAR_API the same way and then puts it back.
            System.setProperty(ServerUrls.CAR_API, server.carApiUrl)
            System.setProperty(ServerUrls.AUTH, server.authUrl)
            System.setProperty(ServerUrls.PLACES, server.placesUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop()
            // Clearing the keys keeps the stopped server's URLs from reaching later test classes.
            listOf(ServerUrls.CAR_API, ServerUrls.AUTH, ServerUrls.PLACES).forEach(System::clearProperty)
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Forgets any car and sign-in callback a test left behind, so the next test starts with no
        // connected vehicle.
        graph.vehicleManager.setCar(null)
        SmartcarAuth.callback = null
    }

    // Both v helpers turn a missing id into a NullPointerException through !!, failing the test at
    // the lookup rather than later.
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

    // Runs what is queued on the main looper, so posted UI updates take effect before the next
    // check.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Tries up to 200 times, idling before each check and sleeping 25 ms after each miss, so about
    // 5 seconds of wall time before failing with "timed out"; it returns on the first true.
    private fun waitUntil(condition: () -> Boolean) {
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        fail("timed out")
    }

    // setup() creates, starts and resumes the activity; KEY_FROM_SETTING picks its mode, false
    // giving the "Please connect to your car" screen and true the "Compatibility list", as the
    // first test checks.
    private fun open(fromSetting: Boolean): ConnectCarActivity = Robolectric.buildActivity(ConnectCarActivity::class.java,
        Intent(app, ConnectCarActivity::class.java).putExtra("KEY_FROM_SETTING", fromSetting)).setup().get().also { idle() }

    // The current page is the nav host's primary navigation fragment inside fragmentContainer; the
    // !! fail if there is no nav host or no page.
    private fun page(activity: ConnectCarActivity): Fragment = activity.supportFragmentManager
        .findFragmentById(R.id.fragmentContainer)!!.childFragmentManager.primaryNavigationFragment!!

    // Null when the nav controller has no current destination.
    private fun destination(activity: ConnectCarActivity) =
        NavHostFragment.findNavController(page(activity)).currentDestination?.id

    private fun text(root: View, id: Int) = root.v<TextView>(id).text.toString()

    /** The rows of a list as "first text/second text", after a layout pass. */
    private fun rows(list: RecyclerView): List<View> {
        // Idling first lets posted adapter updates land; the fixed 1080 x 1920 measure and layout
        // then make the RecyclerView create children, only for rows that fit those 1920 px.
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    // Joins the texts of a row's direct TextView children with "/", so a row holding "Ford" and
    // "2" reads "Ford/2"; TextViews nested deeper are not read, and a row that is itself a
    // TextView gives its own text.
    private fun labels(list: RecyclerView) = rows(list).map { row ->
        if (row is ViewGroup) (0 until row.childCount).mapNotNull { (row.getChildAt(it) as? TextView)?.text }.joinToString("/")
        else (row as TextView).text.toString()
    }

    private fun waitRows(list: RecyclerView, expected: List<String>) {
        waitUntil { labels(list) == expected }
    }

    // Waits for a row whose label starts with label, lays the list out again and clicks the first
    // matching row; the prefix match lets "Ford" find "Ford/2". waitUntil returns Unit, so let
    // only orders the steps.
    private fun tapRow(list: RecyclerView, label: String) =
        waitUntil { labels(list).any { it.startsWith(label) } }.let { rows(list) }[labels(list).indexOfFirst { it.startsWith(label) }].performClick().also { idle() }

    // setText fires the field's text watchers, so a search field filters on the new value once
    // idle lets the results post.
    private fun type(field: EditText, value: String) = field.setText(value).also { idle() }

    // Depth-first, every TextView's text is collected whether or not it is visible.
    private fun allTexts(view: View): List<String> = if (view is ViewGroup)
        (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) } else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun eachEntryOpensTheBrandChoiceInItsModeWithCountriesBrandsAndSearch() {
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("carmanagement://connect"))).setup().get()
        idle()
        main.viewModel.emitFromSetting(true)
        idle()
        // generateSequence drains the started activities until the shadow returns null; only
        // ConnectCarActivity intents are kept.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
            .filter { it.component?.className == ConnectCarActivity::class.java.name }
        // Sorting the extras makes the check independent of the order the two starts happened in.
        assertEquals(listOf(false, true), started.map { it.getBooleanExtra("KEY_FROM_SETTING", false) }.sorted())

        val toLogin = open(false)
        assertEquals("Please connect to your car", text(toLogin.window.decorView, R.id.txtTitle))
        assertTrue(toLogin.v<View>(R.id.txtHowToConnect).visibility == View.VISIBLE)
        assertTrue(toLogin.v<View>(R.id.txtCheckVin).visibility == View.INVISIBLE)

        val activity = open(true)
        val root = activity.window.decorView
        assertEquals("Compatibility list", text(root, R.id.txtTitle))
        assertEquals("US (Default)", text(root, R.id.txtCountryValue))
        val brands = activity.v<RecyclerView>(R.id.rvBrand)
        waitRows(brands, listOf("Tesla/3", "Ford/2", "Nissan/1"))
        // "fo" leaving only "Ford/2" shows the filter ignores case; the search is then cleared so
        // all brands can reload after the country change.
        type(activity.v(R.id.edtSearch), "fo")
        waitRows(brands, listOf("Ford/2"))
        type(activity.v(R.id.edtSearch), "")

        activity.v<View>(R.id.imgSelectCountry).performClick()
        idle()
        // The country dialog is a child of the current page, looked up by its tag.
        val dialog = page(activity).childFragmentManager.findFragmentByTag("SelectCountryDialogFragment") as DialogFragment
        val countries = dialog.requireView().v<RecyclerView>(R.id.rvCountries)
        waitRows(countries, listOf("US", "GB"))
        tapRow(countries, "GB")
        assertEquals("GB", text(root, R.id.txtCountryValue))
        // After GB is picked the brand list must reload into a non-empty list that differs from
        // the US one.
        waitUntil { labels(brands).isNotEmpty() && labels(brands) != listOf("Tesla/3", "Ford/2", "Nissan/1") }
    }

    @Test
    fun aBrandTapShowsTheGuideFirstThenTheStoreWhoseRefusalKeepsTheScreenAndPurchaseConnects() {
        val activity = open(false)
        val brands = activity.v<RecyclerView>(R.id.rvBrand)
        tapRow(brands, "Tesla")
        assertEquals(R.id.howToConnectFragment, destination(activity))
        assertTrue(AppPreferences.getInstance(app).isStoreShown())

        // Back returns to the brand list, which is looked up again before the second tap.
        activity.onBackPressed()
        idle()
        tapRow(activity.v(R.id.rvBrand), "Tesla")
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(StoreActivity::class.java.name, store.component?.className)
        assertEquals("connect", store.getStringExtra("EXTRA_ENTRY_POINT"))
        // receiveResult hands the store's reply to the activity as if StoreActivity had finished;
        // RESULT_CANCELED must not finish the connect screen.
        shadowOf(activity).receiveResult(store, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(!activity.isFinishing)
        shadowOf(activity).receiveResult(store, Activity.RESULT_OK, Intent())
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Tesla", shadowOf(activity).resultIntent.getStringExtra("KEY_RESULT_BRAND"))
    }

    @Test
    fun theCompatibilityListShowsABrandsModelsWithSearch() {
        val activity = open(true)
        tapRow(activity.v(R.id.rvBrand), "Ford")
        assertEquals(R.id.selectCarModelFragment, destination(activity))
        val models = page(activity).requireView().v<RecyclerView>(R.id.rvModel)
        waitRows(models, listOf("F-150/2018+", "Mustang Mach-E/2021+"))
        type(page(activity).requireView().v(R.id.edtSearch), "mus")
        waitRows(models, listOf("Mustang Mach-E/2021+"))
    }

    @Test
    fun howToConnectOpensTheGuideGoesOnWithTheBrandAndLeadsToTheCompatibilityList() {
        val activity = open(false)
        tapRow(activity.v(R.id.rvBrand), "Nissan")
        val view = page(activity).requireView()
        view.v<View>(R.id.txtSignUp).performClick()
        idle()
        val guide = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, guide.action)
        assertTrue(guide.dataString!!.startsWith("https://connectyourcar.com/guides/"))

        activity.v<View>(R.id.btnConnect).performClick()
        idle()
        assertEquals("connect", shadowOf(activity).nextStartedActivity.getStringExtra("EXTRA_ENTRY_POINT"))

        view.v<View>(R.id.txtMore).performClick()
        idle()
        assertEquals(R.id.selectCarBrandFragment, destination(activity))
        assertEquals(View.VISIBLE, activity.v<View>(R.id.txtCheckVin).visibility)
        assertEquals("Compatibility list", text(activity.window.decorView, R.id.txtTitle))
    }

    @Test
    fun aVinCheckRefusesAnEmptyVinAndAnswersFromTheApi() {
        @Suppress("UNCHECKED_CAST")
        (server.state["compatibility"] as MutableMap<String, Any?>)["1FTFW1E50PFA00002"] =
            app.resources.getStringArray(R.array.permission_array).toList()
        val activity = open(true)
        activity.v<View>(R.id.txtCheckVin).performClick()
        idle()
        assertEquals(R.id.checkYourVinFragment, destination(activity))
        val view = page(activity).requireView()
        view.v<View>(R.id.btnCheck).performClick()
        idle()
        assertTrue(allTexts(activity.window.decorView).contains("Please enter your VIN."))

        // Null until the alert dialog with this tag is showing, so waitUntil { answer() != null }
        // waits for the API's reply.
        fun answer(): String? = (page(activity).childFragmentManager
            .findFragmentByTag("MessageAlertDialogFragment-CheckYourVinFragment") as DialogFragment?)
            ?.dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        type(view.v(R.id.edtVin), "1FTFW1E50PFA00002")
        view.v<View>(R.id.btnCheck).performClick()
        waitUntil { answer() != null }
        assertEquals("Good news: your car is compatible.", answer())
        (page(activity).childFragmentManager.findFragmentByTag("MessageAlertDialogFragment-CheckYourVinFragment") as DialogFragment).dismiss()
        idle()

        // The first dialog was dismissed just above, so answer() stays null until the reply for
        // this VIN appears instead of returning the old text.
        type(view.v(R.id.edtVin), "UNKNOWN0000000000")
        // The keyboard's Done action is expected to run the same check as btnCheck.
        view.v<EditText>(R.id.edtVin).onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitUntil { answer() != null }
        assertEquals("Sorry, your car is not compatible.", answer())
    }

    /** The main screen after Tesla was chosen on its connect screen: the sign-in page is open. */
    private fun mainWithSignIn(): MainActivity {
        // emitFromSetting(false) makes main start the connect flow; its result is then faked as a
        // Tesla choice, after which main opens the sign-in. first() throws NoSuchElementException
        // if no ConnectCarActivity was started.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.viewModel.emitFromSetting(false)
        idle()
        val connect = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == ConnectCarActivity::class.java.name }
        shadowOf(main).receiveResult(connect, Activity.RESULT_OK, Intent().putExtra("KEY_RESULT_BRAND", "Tesla"))
        idle()
        return main
    }

    // The Home page is the primary navigation fragment in main's nav host; the cast fails if
    // another page is current.
    private fun home(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        .childFragmentManager.primaryNavigationFragment as HomeFragment

    /** The sign-in's redirect back to the app, with [query] (a code or an error). */
    private fun redirect(query: String) = Robolectric.buildActivity(SmartcarCodeReceiver::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse("sc-car-management-client://exchange?$query"))).setup()

    @Test
    fun aChosenBrandOpensTheSignInAndItsCodeConnectsTheStandInsCar() {
        mainWithSignIn()
        val service = shadowOf(app).nextStartedService
        assertEquals(KeepAppAliveService::class.java.name, service.component?.className)
        assertEquals("Authenticate", service.getStringExtra("EXTRA_TITLE"))
        // The sign-in page is started from the application context, so it is read from the
        // application's shadow.
        val signIn = Uri.parse(shadowOf(app).nextStartedActivity.dataString)
        assertEquals("Tesla", signIn.getQueryParameter("make"))
        assertEquals("car-management-client", signIn.getQueryParameter("client_id"))
        assertEquals("sc-car-management-client://exchange", signIn.getQueryParameter("redirect_uri"))
        assertEquals(app.resources.getStringArray(R.array.permission_array).joinToString(" "), signIn.getQueryParameter("scope"))

        redirect("error=access_denied")
        idle()
        assertEquals("Something went wrong. Please connect your car again.", ShadowToast.getTextOfLatestToast())
        assertEquals(null, graph.vehicleManager.getState().value)
        // A code that the token endpoint refuses is a failed sign-in too.
        ShadowToast.reset()
        redirect("code=")
        // The toast record was reset just above, so this waits for the reply to "code=" instead of
        // seeing the earlier toast.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong. Please connect your car again.", ShadowToast.getTextOfLatestToast())

        redirect("code=code-from-sign-in")
        waitUntil { graph.vehicleManager.getState().value != null }
        assertEquals("TESLA", graph.vehicleManager.getState().value!!.make)
    }

    @Test
    fun withTheCarServerUnreachableTheLoadingDialogGoesAfterTheError() {
        // ServerSocket(0) takes a free port and use closes it at once, so the car API URL points
        // at a port with nothing listening and its requests fail.
        System.setProperty(ServerUrls.CAR_API, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/v2.0/")
        try {
            val main = mainWithSignIn()
            redirect("code=code-from-sign-in")
            waitUntil { ShadowToast.shownToastCount() > 0 }
            idle()
            // After the error toast the loading dialog must be gone, with no car connected.
            assertEquals(null, main.supportFragmentManager.findFragmentByTag("LoadingDialogFragment"))
            assertEquals(null, graph.vehicleManager.getState().value)
        } finally {
            // Restored in finally so a failure here cannot leave the dead URL for later tests.
            System.setProperty(ServerUrls.CAR_API, server.carApiUrl)
        }
    }

    @Test
    fun aRefusedTokenIsRenewedOnceElseHomeEndsTheSignInWithoutARequestLoop() {
        val main = mainWithSignIn()
        redirect("code=code-from-sign-in")
        val home = home(main)
        val odometer = home.binding.txtOdometerValue
        waitUntil { odometer.text.isNotEmpty() && home.binding.txtCarBrand.text == "TESLA" }
        // Reads SwipeRefreshLayout's private mListener by reflection to call the refresh listener
        // directly, as a pull gesture would; this relies on that library field's name.
        val pullToRefresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(home.binding.refreshLayout) as SwipeRefreshLayout.OnRefreshListener
        val prefs = AppPreferences.getInstance(app)

        // The access token revoked: the refresh grant renews it, and the readings come again.
        val refused = prefs.getAccessToken()
        // Only the access token is refused, so the refresh grant should renew it; the odometer is
        // cleared so the wait sees a fresh reading.
        server.revokeTokens(refreshTokensToo = false)
        odometer.text = ""
        pullToRefresh.onRefresh()
        waitUntil { odometer.text.isNotEmpty() }
        assertTrue(prefs.getAccessToken() != refused)
        assertEquals("TESLA", home.binding.txtCarBrand.text.toString())

        // The whole sign-in revoked: it ends with the message and the demo car, and the requests stop.
        server.revokeTokens(refreshTokensToo = true)
        // Counting requests from here, fewer than 20 during the roughly 500 ms below shows the app
        // is not retrying in a loop.
        val before = server.requests
        pullToRefresh.onRefresh()
        waitUntil { allTexts(main.window.decorView).contains(app.getString(R.string.something_wrong_please_reauthenticate)) }
        repeat(20) { idle(); Thread.sleep(25) }
        assertTrue(server.requests - before < 20)
        assertEquals(null, graph.vehicleManager.getState().value)
        assertEquals(app.getString(R.string.demo_car_name), home.binding.txtCarBrand.text.toString())
        assertTrue(home.binding.txtConnectCar.isShown)

        // A new sign-in after the full revoke connects the car again.
        redirect("code=second-sign-in")
        waitUntil { home.binding.txtCarBrand.text == "TESLA" }
    }

    @Test
    fun aCarConnectedOnASlowServerShowsSpinnersNotTheDemoReadingsUntilItsOwnCome() {
        val home = home(Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }).binding
        // Connects outside the UI: the code exchange stores tokens and the repository's vehicle is
        // taken directly; the cast fails if the repository did not succeed.
        val car = runBlocking {
            graph.accessTokenManager.exchangeCode("code-from-sign-in")
            graph.carRepository.getConnectedVehicle() as RepositoryResult.CarRepositoryResultSuccess
        }
        val spinners = with(home) { listOf(progressBarOdometer, progressBarOilLife, progressBarBatteryLevelPercent,
            progressBarFuelLevelPercent, progressBarTopLeftTire, progressBarChargeStatus) }
        // The stand-in answers nothing while its lock is held.
        synchronized(server) {
            graph.vehicleManager.setCar(car.data)
            idle()
            assertEquals("TESLA", home.txtCarBrand.text.toString())
            assertEquals(listOf(View.VISIBLE), spinners.map { it.visibility }.distinct())
        }
        waitUntil { spinners.all { it.visibility == View.GONE } }
        assertEquals("1000 km", home.txtOdometerValue.text.toString())
    }

    @Test
    fun closeOnTheHowToConnectPageClosesTheConnectScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        home(main).binding.txtConnectCar.performClick()
        idle()
        val connect = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == ConnectCarActivity::class.java.name }
        val activity = Robolectric.buildActivity(ConnectCarActivity::class.java, connect).setup().get()
        idle()
        tapRow(activity.v(R.id.rvBrand), "Tesla")
        assertEquals(R.id.howToConnectFragment, destination(activity))
        activity.v<View>(R.id.imgClose).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
