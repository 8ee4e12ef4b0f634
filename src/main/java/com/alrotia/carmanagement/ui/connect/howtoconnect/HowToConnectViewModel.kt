/*
 * Turns the screen's two clicks into one-shot navigation events that the screen collects from
 * events.
 */
package com.alrotia.carmanagement.ui.connect.howtoconnect

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class HowToConnectViewModel() : ViewModel() {
    /**
     * CONFLATED keeps only the latest undelivered event, so trySend never suspends. receiveAsFlow
     * hands each event to one collector only.
     */
    private val eventChannel = Channel<HowToConnectEvent>(Channel.CONFLATED)
    val events = eventChannel.receiveAsFlow()

    private val linkChannel = Channel<String>(Channel.CONFLATED)
    val links = linkChannel.receiveAsFlow()

    /** Back to the brand choice, in the compatibility-list mode. */
    fun onTextClick() {
        eventChannel.trySend(HowToConnectEvent.BackEvent)
    }

    /** The guide page, in a browser. */
    fun onLinkClick() {
        eventChannel.trySend(HowToConnectEvent.NextEvent)
    }

    sealed class HowToConnectEvent {
        object NextEvent : HowToConnectEvent()
        object BackEvent : HowToConnectEvent()
    }
}
