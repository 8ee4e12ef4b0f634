package vehicle

import app.core.CoreApplication

/** The car app's base Application: its SKU list comes from [loadSkuConfigs]. */
abstract class VehicleApplication : CoreApplication() {
    abstract fun loadSkuConfigs(): String

    override fun getSkuConfigsJson(): String = loadSkuConfigs()
}
