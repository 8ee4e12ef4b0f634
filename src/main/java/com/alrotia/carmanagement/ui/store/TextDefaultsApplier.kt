package com.alrotia.carmanagement.ui.store

import oa.d_2

/**
 * Delegates to d_2.a with false and 1 for every call.
 */
internal val TextDefaultsApplier: (d_2) -> Unit = {
    d_2.a(it, false, 1)
}
