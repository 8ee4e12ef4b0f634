package com.alrotia.carmanagement.ui.store

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

/**
 * Pads every side by the inset, without animation.
 */
internal val PaddingApplier: (InsetterApplyTypeDsl) -> Unit = {
    it.padding()
}
