package concurrency

import qb.h0_2
import qb.k1_2

/**
 * Base of the dispatchers that run on a main-thread [android.os.Handler].
 */
internal sealed class MainThreadDispatcher : k1_2(), h0_2
