/*
 * Holds the two destinations the brand screen can lead to. @Keep stops code shrinking from
 * removing or renaming them.
 */
package com.alrotia.carmanagement.ui.connect.selectbrand

import androidx.annotation.Keep

@Keep
enum class Mode {
    ToLogin, ToCheckVin
}
