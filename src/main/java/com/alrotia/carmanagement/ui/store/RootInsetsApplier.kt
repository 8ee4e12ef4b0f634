package com.alrotia.carmanagement.ui.store

import dev.chrisbanes.insetter.InsetterDsl

/**
 * The root keeps clear of the navigation bar.
 */
internal val RootInsetsApplier: (InsetterDsl) -> Unit = {
    it.type(false, true, false, false, false, false, false, false, HorizontalVerticalPaddingApplier)
}
