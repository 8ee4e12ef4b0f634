/*
 * Selects which of the three intro images IntroActivity shows.
 */
package com.alrotia.carmanagement.ui.intro

internal enum class IntroType {
    Intro1, Intro2, Intro3
}
