/*
 * Distance units, each carrying a label string equal to its constant name.
 */
package app.vehicle

enum class DistanceUnit(val label:String) {
    Km("Km"), m("m")
}
