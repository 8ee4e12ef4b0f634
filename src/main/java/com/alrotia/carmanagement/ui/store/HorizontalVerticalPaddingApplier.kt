package com.alrotia.carmanagement.ui.store

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

/**
 * Pads the horizontal and vertical sides, that is every side, by the inset.
 */
internal val HorizontalVerticalPaddingApplier: (InsetterApplyTypeDsl) -> Unit = {
    it.padding(horizontal = true, vertical = true)
}
