package app.util

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.internal.StackFrameContinuation
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner

/**
 * Two members of [AppUtils] that copy library internals (OkHttp's task logger, kotlinx-coroutines'
 * thread-context frame). Nothing calls them; they compile only against those libraries' internal
 * members (TaskQueue.name, StackFrameContinuation, the thread-context
 * functions are `internal`), so this file stays out of compilation (see the pom).
 */
object AppUtilsInternals {
    fun logWithTag(record: Task, context: TaskQueue, tag: String) {
        TaskRunner.logger.fine("${context.name} ${String.format("%-22s", tag)}: ${record.name}")
    }
    // Calls [block] with [dispatchingValue] in a frame for [coroutineContext], restoring the previous state afterwards.
    suspend fun <T, V> callWithFrame(coroutineContext: CoroutineContext, dispatchingValue: V, disposableHandle: Any?, block: suspend (V) -> T): T =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            val oldValue = updateThreadContext(coroutineContext, disposableHandle)
            // The finally block runs both when the block throws and when it suspends, so the
            // previous state is restored before this call returns.
            try {
                block.startCoroutineUninterceptedOrReturn(dispatchingValue, StackFrameContinuation(continuation, coroutineContext))
            } finally {
                restoreThreadContext(coroutineContext, oldValue)
            }
        }
}
