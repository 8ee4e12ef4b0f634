package com.alrotia.carmanagement.ui.store

import oa.d_2

/**
 * Applies flags with the last two set to true, then writes the state back.
 */
internal val TextStyleApplier: (d_2) -> Unit = {
    val state = it.b
    val mask = it.a
    val flags = p.b_2.n(false, false, false, false, true, true)
    state.a.d(mask, flags)
    it.b = state
}
