package com.alrotia.carmanagement.start

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Robolectric starts the app's Application anew for each test in one sandbox: the app's one-shot
 * guards and singletons are reset first, as a new process would have them.
 */
class AppTestRunner(klass: Class<*>) : RobolectricTestRunner(klass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val loader = sandbox.robolectricClassLoader
        for (name in listOf("config.RemoteConfigHolder", "analytics.EventTracker", "ads.AdManager")) {
            val type = loader.loadClass(name)
            (type.getMethod("getInitialized").invoke(type.getField("INSTANCE").get(null)) as AtomicBoolean).set(false)
        }
        for (name in listOf("billing2.BillingLifecycle", "preferences.AppPreferences")) {
            loader.loadClass(name).getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
