package com.alrotia.carmanagement.ui.store

import dev.chrisbanes.insetter.InsetterDsl

/**
 * The close button keeps clear of the status bar.
 */
internal val CloseButtonInsetsApplier: (InsetterDsl) -> Unit = {
    it.type(false, false, true, false, false, false, false, false, PaddingApplier)
}
