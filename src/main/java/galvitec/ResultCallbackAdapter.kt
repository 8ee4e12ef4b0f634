package galvitec

import com.google.android.gms.tasks.Task

// Cancellation handler: runs the given action whatever the cause
internal class ResultCallbackAdapter(
    private val block: () -> Unit,
    task: Task<*>
) : Function1<Throwable?, Unit> {
    /**
     * The Throwable is ignored, so every completion cause runs the same block.
     */
    override fun invoke(it: Throwable?) = block()
}
