package concurrency

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandler {
    /**
     * If building the main-thread dispatcher throws anything, this is null and initialisation of
     * the object doesn't fail.
     */
    private val mainDispatcher: MainThreadDispatcher? = runCatching {
        MainHandlerDispatcher(createHandler(Looper.getMainLooper(), true), null, false)
    }.getOrNull()

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) return Handler(looper)

        if (Build.VERSION.SDK_INT >= 28) {

            // On API 28+, use Handler.createAsync(Looper)
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            // createAsync is static, so the receiver passed to invoke is null.
            return method.invoke(null, looper) as Handler
        }

        // Below API 28, pass the async flag through the (Looper, Callback, boolean) constructor.
        val ctor = try {
            Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            // Constructor absent, fall back to a plain Handler.
            return Handler(looper)
        }

        // The callback is null, and true marks the handler's messages as asynchronous.
        return ctor.newInstance(looper, null, true)
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
