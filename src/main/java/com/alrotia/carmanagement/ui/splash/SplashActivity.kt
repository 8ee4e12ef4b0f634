/*
 * Chooses the first screen after the splash and marks the intro as shown. The intro screen opens
 * only when remote config enables it for the splash store place and the intro has not yet run on a
 * device outside the VN locale. In every other case the app goes straight to MainActivity.
 */
package com.alrotia.carmanagement.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.MainActivity
import com.alrotia.carmanagement.ui.intro.IntroActivity
import com.alrotia.carmanagement.ui.intro.IntroType
import app.core.BaseSplashActivity
import com.alrotia.carmanagement.remoteconfig.RemoteConfigRepository
import preferences.AppPreferences
import com.alrotia.carmanagement.remoteconfig.StorePlaces
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint(BaseSplashActivity::class)
class SplashActivity : Hilt_SplashActivity(R.layout.activity_splash) {
    override fun createNextIntent(): Intent {
        // The remote config lookup is skipped when either check passes. A null place then makes
        // the check below false, so the app routes to MainActivity.
        val localStorePlace = if(sharedPref.hasShownIntro() || Locale.getDefault().country == "VN"){
            null
        } else {
            RemoteConfigRepository.getPremiumStorePlace(StorePlaces.SPLASH)
        }
        val intent = if(localStorePlace?.introduction == true){
            Intent(this, IntroActivity::class.java).apply {
                this.putExtra("EXTRA_INTRO_TYPE", IntroType.Intro1)
            }
        } else {
            Intent(this, MainActivity::class.java)
        }
        // Set on every route, so every later launch skips the intro and the config lookup.
        sharedPref.setShownIntro(true)
        return intent
    }
    @Inject lateinit var sharedPref: AppPreferences
}
