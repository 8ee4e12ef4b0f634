/*
 * Opens the unit screen from the settings destination of MainActivity and works its radio buttons
 * and section headers. The chosen units are checked in two ways. First, a SettingRepositoryImpl
 * over the AppPreferences singleton reads them back. Second, the singleton's instance is cleared
 * and a new screen must show the same choices again.
 */
package com.alrotia.carmanagement.settings

import android.os.Looper
import android.view.View
import androidx.navigation.findNavController
import app.carrepository.SettingRepositoryImpl
import app.ui.main.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.vehicle.DistanceUnit
import app.vehicle.PressureUnit
import app.vehicle.VolumeUnit
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentUnitBinding
import com.alrotia.carmanagement.start.AppTestRunner
import com.alrotia.carmanagement.ui.MainActivity
import com.alrotia.carmanagement.ui.unit.UnitFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

/** The started app's singletons, from Hilt's component. */
private val graph get() = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), AppComponent::class.java)

/**
 * Works the unit screen inside the started app, reaching it through the navigation graph just as
 * the settings row does.
 */
@RunWith(AppTestRunner::class)
class UnitScreenTest {
    /** Runs the main looper until the units that the screen loads off the main thread are in. */
    private fun idle() = repeat(10) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens Settings on the main screen, then the unit screen through its action. */
    private fun openUnitScreen(): Pair<MainActivity, UnitFragment> {
        // Each call builds a new MainActivity, so a second call acts like reopening the screen.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val nav = activity.findNavController(R.id.fragmentContainer)
        nav.navigate(R.id.settingDest)
        // The action starts from the settings destination, so settings is navigated to first.
        nav.navigate(R.id.actionFromSettingToUnit)
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        // The nav host's primary child is the fragment now on screen, cast to UnitFragment for its
        // binding.
        return activity to host.childFragmentManager.primaryNavigationFragment as UnitFragment
    }

    @Test
    fun chosenUnitsAreSavedAndReadBackAfterARestart() {
        val (_, fragment) = openUnitScreen()
        with(fragment.binding) {
            // Miles, gallons and PSI are each picked in their own radio group.
            radioMiles.performClick()
            radioGallon.performClick()
            radioPSI.performClick()
        }
        idle()
        // A new repository over the same preferences singleton reads back what the screen stored.
        val saved = SettingRepositoryImpl(AppPreferences.getInstance(RuntimeEnvironment.getApplication()))
        runBlocking {
            assertEquals(DistanceUnit.m, saved.getDistanceUnit())
            assertEquals(VolumeUnit.gal, saved.getFuelTankUnit())
            assertEquals(PressureUnit.PSI, saved.getTirePressureUnit())
        }
        // A new unit screen over preferences built anew reads the saved units back.
        AppPreferences::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // With the cached instance cleared, the reopened screen must load the units from storage.
        val (_, reopened) = openUnitScreen()
        assertEquals(true, reopened.binding.radioMiles.isChecked)
        // The tire pressure header shows the chosen unit's label.
        assertEquals(fragment.getString(R.string.psi), reopened.binding.txtTirePressure.text.toString())
    }

    @Test
    fun headerTapCollapsesAndExpandsItsChoicesAndShowsTheChosenLabel() {
        val (activity, fragment) = openUnitScreen()
        val b: FragmentUnitBinding = fragment.binding
        // Kilometers is shown as the default before any choice.
        assertEquals(fragment.getString(R.string.kilometers), b.txtDistance.text.toString())
        // Each header tap toggles its group between gone and visible.
        b.txtDistance.performClick()
        idle()
        assertEquals(View.GONE, b.distanceGroup.visibility)
        b.txtDistance.performClick()
        idle()
        assertEquals(View.VISIBLE, b.distanceGroup.visibility)
        b.radioMiles.performClick()
        idle()
        assertEquals(fragment.getString(R.string.miles), b.txtDistance.text.toString())
        // Back returns to the settings destination the screen came from.
        b.imgBack.performClick()
        idle()
        assertEquals(R.id.settingDest, activity.findNavController(R.id.fragmentContainer).currentDestination?.id)
    }
}
