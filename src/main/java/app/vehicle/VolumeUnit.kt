/*
 * Volume units, each carrying a label string equal to its constant name.
 */
package app.vehicle

enum class VolumeUnit(val label:String) {l("l"), gal("gal") }
