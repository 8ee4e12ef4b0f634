package app.vehicle

/**
 * Immutable name and make-year pair, where equality compares both strings.
 */
data class CarInfo(val name: String, val yearMake: String)
