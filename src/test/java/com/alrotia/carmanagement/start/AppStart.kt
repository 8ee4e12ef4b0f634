package com.alrotia.carmanagement.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.MainActivity
import com.alrotia.carmanagement.ui.splash.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (`mvn -q test -Dtest=AppStart`): starts the app under Robolectric from
 * its launcher, SplashActivity, as Android would, follows each screen it opens (a fresh install
 * goes through the intro, pressing Continue, to the store; the store's close goes on), and prints
 * each screen and what the main screen shows; then starts the app a second time.
 */
@RunWith(AppTestRunner::class)
class AppStart {
    @Test
    fun start() {
        println("== First start (fresh install)")
        run(Intent(Intent.ACTION_MAIN).setClass(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity::class.java))
        println("== Second start")
        run(Intent(Intent.ACTION_MAIN).setClass(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity::class.java))
    }

    /** Starts the screens one after another until the main screen, which is shown and left open. */
    private fun run(launch: Intent) {
        var intent: Intent? = launch
        while (intent != null) {
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            idle()
            println("-- ${type.simpleName} ${intent.extras?.keySet()?.associateWith { intent!!.extras!!.get(it) } ?: ""}")
            if (activity is MainActivity) {
                show(activity)
                return
            }
            intent = shadowOf(activity).nextStartedActivity ?: run {
                // A screen that waits for the user: Continue on the intro, close on the store.
                val button = activity.findViewById<View>(R.id.btnContinue)?.takeIf { it.isShown }
                    ?: activity.findViewById<View>(R.id.imgClose)!!
                println("   press ${activity.resources.getResourceEntryName(button.id)}")
                button.performClick()
                idle()
                shadowOf(activity).nextStartedActivity
            }
        }
    }

    private fun show(activity: MainActivity) {
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNav)!!.menu
        println("   tabs: " + (0 until tabs.size()).joinToString { tabs.getItem(it).let { item -> if (item.isChecked) "[${item.title}]" else "${item.title}" } })
        shadowOf(activity).nextStartedActivity?.let { println("   and opens ${it.component?.shortClassName} ${it.getStringExtra("EXTRA_ENTRY_POINT") ?: ""}") }
        println("   shows: " + texts(activity.findViewById<View>(R.id.fragmentContainer)!!).joinToString(" | "))
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun idle() = repeat(10) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
