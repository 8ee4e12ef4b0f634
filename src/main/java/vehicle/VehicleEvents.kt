package vehicle

import android.util.Log

/** The car app's subscriber to billing events: logs each purchased SKU. */
object VehicleEvents : (List<String>) -> Unit {
    override fun invoke(skus: List<String>) {
        Log.i("VehicleEvents", "purchased: $skus")
    }
}
