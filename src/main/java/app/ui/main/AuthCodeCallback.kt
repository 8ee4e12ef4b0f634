package app.ui.main

import androidx.lifecycle.viewModelScope
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.MainViewModel
import com.smartcar.sdk.SmartcarCallback
import com.smartcar.sdk.SmartcarResponse
import dagger.hilt.android.EntryPointAccessors
import errors.toMessage
import kotlinx.coroutines.launch
import repository.RepositoryResult

/**
 * The sign-in's answer: the redirect's code is traded for a token, then the connected vehicle is
 * loaded and made the current car ([MainViewModel.fetchSelectedVehicle]). An error or a cancel
 * leaves the demo car and says so.
 */
class AuthCodeCallback(private val model: MainViewModel) : SmartcarCallback {
    override fun handleResponse(response: SmartcarResponse) {
        val code = response.code
        if (code == null) {
            model.errorChannel.trySend(model.application.getString(R.string.something_wrong_please_reauthenticate))
            return
        }
        model.viewModelScope.launch {
            when (val result = EntryPointAccessors.fromApplication(model.application, AppComponent::class.java)
                .accessTokenManager.exchangeCode(code)) {
                is RepositoryResult.CarRepositoryResultSuccess -> model.fetchSelectedVehicle()
                is RepositoryResult.Failure -> model.errorChannel.trySend(result.exception.toMessage(model.application))
            }
        }
    }
}
