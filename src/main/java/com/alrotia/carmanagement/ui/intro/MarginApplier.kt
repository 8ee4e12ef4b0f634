/*
 * Insetter callback that applies the selected inset types to a view as margin rather than padding.
 */
package com.alrotia.carmanagement.ui.intro

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

internal object MarginApplier : (InsetterApplyTypeDsl) -> Unit {

    override fun invoke(type: InsetterApplyTypeDsl) = type.margin()
}
