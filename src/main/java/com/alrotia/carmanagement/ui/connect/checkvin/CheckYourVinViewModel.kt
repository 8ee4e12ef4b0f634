/*
 * Keeps the VIN being typed and checks it through the car repository, using permission scopes read
 * from resources. checkVin reads the current text and shows a message when it is empty. Otherwise
 * it raises loading while the repository call runs in viewModelScope. The verdict goes out on
 * resultEvents and a failure's message on toastEvents, each as a one-shot event.
 */
package com.alrotia.carmanagement.ui.connect.checkvin

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrotia.carmanagement.R
import errors.toMessage
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import repository.CarRepository
import repository.RepositoryResult

/** The VIN typed, and its check against the vehicle API for the app's permissions. */
@HiltViewModel
class CheckYourVinViewModel @Inject constructor(
    private val application: Application,
    private val carRepository: CarRepository
) : ViewModel() {
    /**
     * Public and mutable so the input view can write the text straight in; checkVin reads whatever
     * value it holds at call time.
     */
    val vinState = MutableStateFlow("")
    val vin = vinState.asStateFlow()

    private val loadingState = MutableStateFlow(false)
    val loading = loadingState.asStateFlow()

    /**
     * Conflated: while no collector is active, only the newest undelivered message is kept.
     */
    private val toastChannel = Channel<String>(Channel.CONFLATED)
    val toastEvents = toastChannel.receiveAsFlow()

    private val resultChannel = Channel<String>(Channel.CONFLATED)
    val resultEvents = resultChannel.receiveAsFlow()

    /** Checks the VIN typed: an empty one is refused with a message; the answer goes to a dialog. */
    fun checkVin() {
        // Trimmed first, so input of only spaces counts as empty: "  " becomes "" and is refused
        // without starting a check.
        val vin = vinState.value.trim()
        if (vin.isEmpty()) {
            toastChannel.trySend(application.getString(R.string.please_enter_your_vin))
            return
        }
        // Set before the launch so the screen shows loading at once; it is reset after either
        // result branch has sent its event.
        loadingState.value = true
        viewModelScope.launch {
            val scopes = application.resources.getStringArray(R.array.permission_array).toList()
            when (val result = carRepository.checkCompatibility(vin, scopes)) {
                is RepositoryResult.CarRepositoryResultSuccess -> resultChannel.trySend(
                    if (result.data.compatible) application.getString(R.string.vin_compatible)
                    else application.getString(R.string.vin_not_compatible)
                )
                is RepositoryResult.Failure -> toastChannel.trySend(result.exception.toMessage(application))
            }
            loadingState.value = false
        }
    }
}
