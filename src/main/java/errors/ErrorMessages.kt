package errors

import android.content.Context
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.domain.DomainException

/** The text shown to the user for a failed car call. */
fun DomainException.toMessage(context: Context): String = when (this) {
    is DomainException.AuthenticationRequiredException ->
        context.getString(R.string.something_wrong_please_reauthenticate)
    else -> message ?: context.getString(R.string.something_wrong)
}
