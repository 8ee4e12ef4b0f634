package app.ui.main

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Shows the message of its `ARG_MESSAGE` argument with an OK button. */
class MessageAlertDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString("ARG_MESSAGE"))
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
