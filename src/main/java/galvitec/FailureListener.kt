/*
 * Resumes the waiting coroutine by throwing the exception the Play services task failed with.
 */
package galvitec

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class FailureListener(
    private val cont: CancellableContinuation<Any?>
) : OnFailureListener {
    override fun onFailure(e: Exception) = cont.resumeWithException(e)
}
