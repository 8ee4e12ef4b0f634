/*
 * Pairs a yes-or-no compatibility result with a text reason for it.
 */
package app.vehicle

data class Compatibility(val compatible: Boolean, val reason: String)
