package com.alrotia.carmanagement.ui.connect

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The connect screen's state that its pages share (one per [ConnectCarActivity]): the title and
 * back arrow, the mode, and the requests that the activity carries out (the store, connecting a
 * brand, closing).
 */
class ConnectSharedViewModel : ViewModel() {
    private val titleState = MutableStateFlow("")
    val title = titleState.asStateFlow()

    private val backVisibleState = MutableStateFlow(false)
    val backVisible = backVisibleState.asStateFlow()

    private val checkVinModeState = MutableStateFlow(false)
    val checkVinMode = checkVinModeState.asStateFlow()

    private val loadingState = MutableStateFlow(false)
    val loading = loadingState.asStateFlow()

    private val searchQueryState = MutableStateFlow("")
    val searchQuery = searchQueryState.asStateFlow()

    /** A brand that goes through the store before connecting. */
    val storeRequests = Channel<String>(Channel.CONFLATED)
    val brandChannel get() = storeRequests

    private val connectChannel = Channel<String>(Channel.CONFLATED)
    /** The brand to connect: the activity returns it as its result. */
    val connectEvents = connectChannel.receiveAsFlow()

    private val finishChannel = Channel<Unit>(Channel.CONFLATED)
    val finishEvents = finishChannel.receiveAsFlow()
    val events get() = finishEvents

    private val brandSelectedFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /** The brand shown on the how-to-connect page is chosen (the page's Connect button). */
    val brandSelected = brandSelectedFlow.asSharedFlow()

    fun setTitle(title: String) {
        titleState.value = title
    }

    fun setBackVisible(visible: Boolean) {
        backVisibleState.value = visible
    }

    fun setCheckVinMode(checkVin: Boolean) {
        checkVinModeState.value = checkVin
    }

    fun setLoading(loading: Boolean) {
        loadingState.value = loading
    }

    fun setSearchQuery(query: String) {
        searchQueryState.value = query
    }

    fun startConnect(brand: String) {
        connectChannel.trySend(brand)
    }

    fun selectBrand(brand: String) = startConnect(brand)

    fun onBrandSelected() {
        brandSelectedFlow.tryEmit(Unit)
    }

    fun close() {
        finishChannel.trySend(Unit)
    }
}
