package app.ui.main

/** Gates a car command on the car's sign-in still being valid. */
interface LockController {
    /** Runs [onUnlocked] while the sign-in is valid, else [onLocked]. */
    fun checkLock(onUnlocked: (() -> Unit)? = null, onLocked: () -> Unit)
}
