/*
 * Speed units, which unlike the other unit enums carry no label string.
 */
package app.vehicle

enum class SpeedUnit { KmH, mph }
