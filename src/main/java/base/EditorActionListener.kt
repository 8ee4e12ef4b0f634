package base

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.alrotia.carmanagement.ui.connect.checkvin.CheckYourVinFragment

/** The keyboard's action key on the VIN field starts the check, as the Check button does. */
class EditorActionListener(private val fragment: CheckYourVinFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_GO || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            fragment.viewModel.checkVin()
            return true
        }
        return false
    }
}
