package com.alrotia.carmanagement.ui.store

import oa.e_2

/**
 * Only the second boolean is true; TextStyleApplier and 253 are passed on.
 */
internal val RootInsetsApplier: (e_2) -> Unit = {
    e_2.a(it, false, true, false, false, false, false, false, false, TextStyleApplier, 253)
}
