/*
 * Resumes the waiting coroutine with a successful Play services task's result, passed through
 * untyped as Any?.
 */
package galvitec

import com.google.android.gms.tasks.OnSuccessListener
import kotlinx.coroutines.CancellableContinuation

internal class SuccessListener<ResultT>(
    private val cont: CancellableContinuation<Any?>
) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) = cont.resumeWith(Result.success(result))
}
