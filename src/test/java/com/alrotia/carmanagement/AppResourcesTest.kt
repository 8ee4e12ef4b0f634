/*
 * Checks under Robolectric that the app's string and AppTheme's colorAccent resolve, so app
 * resources and the appcompat theme attributes load together.
 */
package com.alrotia.carmanagement

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The resources linked by aapt load in Robolectric under the app's own R. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppResourcesTest {
    @Test
    fun appResourcesAndLibraryThemeResolve() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("Car Management", context.getString(R.string.app_name))
        // Resolves colorAccent through the theme, so the library attribute must map to the app's
        // own accent color.
        val colorAccent = context.obtainStyledAttributes(R.style.AppTheme, intArrayOf(androidx.appcompat.R.attr.colorAccent))
        assertEquals(context.getColor(R.color.accent), colorAccent.getColor(0, 0))
        // A TypedArray must be recycled once read.
        colorAccent.recycle()
    }
}
