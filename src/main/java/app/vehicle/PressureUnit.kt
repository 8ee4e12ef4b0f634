/*
 * Pressure units, each carrying a label string equal to its constant name.
 */
package app.vehicle

enum class PressureUnit(val label: String) { kPa("kPa"), PSI("PSI") }
