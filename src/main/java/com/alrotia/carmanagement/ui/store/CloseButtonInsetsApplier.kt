package com.alrotia.carmanagement.ui.store

import oa.e_2

/**
 * Only the third boolean is true; TextDefaultsApplier and 251 are passed on.
 */
internal val CloseButtonInsetsApplier: (e_2) -> Unit = {
    e_2.a(it, false, false, true, false, false, false, false, false, TextDefaultsApplier, 251)
}
