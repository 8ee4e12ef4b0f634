package app.home.demo

import app.ui.main.CarInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits the demo car info with each image url from the upstream flow.
class DemoVehicleFlow(
    private val upstream: Flow<String>,
    private val holder: HomeDataSource,
): Flow<CarInfo> {
    override suspend fun collect(collector: FlowCollector<CarInfo>) {
        // Each upstream url yields a fresh copy, while name and model stay the demo values.
        upstream.collect { imageUrl ->
            collector.emit(holder.demoCarInfo.copy(imageUrl = imageUrl))
        }
    }
}
