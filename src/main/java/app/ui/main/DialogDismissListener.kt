package app.ui.main

import android.app.Dialog

/** Told when a dialog fragment's dialog goes away. */
interface DialogDismissListener {
    fun onDialogDismissed(dialog: Dialog?)

    /** Needs nothing done on dismissal. */
    object Default : DialogDismissListener {
        override fun onDialogDismissed(dialog: Dialog?) = Unit
    }
}
