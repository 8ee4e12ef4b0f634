package concurrency

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Base of the dispatchers that run on a main-thread [android.os.Handler].
 */
internal sealed class MainThreadDispatcher : MainCoroutineDispatcher(), Delay
