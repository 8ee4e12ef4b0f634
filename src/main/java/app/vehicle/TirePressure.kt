/*
 * Four per-wheel pressure readings that share one unit, so they compare directly.
 */
package app.vehicle

data class TirePressure(
        val frontLeft: Float,
        val frontRight: Float,
        val backLeft: Float,
        val backRight: Float,
        val unit: PressureUnit)
