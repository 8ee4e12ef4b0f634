/*
 * Turns the vehicle manager's nullable vehicle stream into two flows for the garage screen:
 * whether a vehicle is stored, and display info for its card. Each wrapper implements collect by
 * collecting the upstream with its own collector, which forwards exactly one transformed value for
 * each upstream value, acting like a map operator. Display text is read from string resources
 * through the Application held by the view model.
 */
package com.alrotia.carmanagement.ui.garage

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.app.Application
import androidx.lifecycle.ViewModel
import com.alrotia.carmanagement.R
import app.ui.main.CarInfo
import app.vehicle.Vehicle
import vehicle.VehicleManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@HiltViewModel
class GarageViewModel @Inject constructor(
    private val vehicleManager: VehicleManager,
    val app: Application,
) : ViewModel() {

    /**
     * Emits true for a stored vehicle and false for null, once per upstream value, so repeated
     * values pass through unchanged.
     */
    val hasVehicle: Flow<Boolean> = VehicleExistsFlow(vehicleManager.getState())

    val vehicleInfo: Flow<CarInfo> = VehicleInfoFlow(vehicleManager.getState(), this)

    private class VehicleExistsFlow(private val flow: Flow<Vehicle?>) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) =
            flow.collect(VehicleExistsCollector(collector))

        private class VehicleExistsCollector(private val collector: FlowCollector<Boolean>) :
            FlowCollector<Vehicle?> {

            override suspend fun emit(value: Vehicle?) = collector.emit(value != null)
        }
    }

    private class VehicleInfoFlow(
        private val flow: Flow<Vehicle?>,
        private val viewModel: GarageViewModel,
    ) : Flow<CarInfo> {

        override suspend fun collect(collector: FlowCollector<CarInfo>) =
            flow.collect(VehicleInfoCollector(collector, viewModel))

        private class VehicleInfoCollector(
            private val collector: FlowCollector<CarInfo>,
            private val viewModel: GarageViewModel,
        ) : FlowCollector<Vehicle?> {

            // Null yields the demo car's name and model with an empty logo path. Otherwise the
            // make becomes the title, and the model and year fill the two arguments of the
            // vehicle_model_format string.
            override suspend fun emit(value: Vehicle?) =
                collector.emit(
                    if (value == null) {
                        // No stored vehicle: show the demo car
                        CarInfo(
                            viewModel.app.getString(R.string.demo_car_name),
                            viewModel.app.getString(R.string.demo_car_model),
                            "",
                        )
                    } else {
                        CarInfo(
                            value.make,
                            viewModel.app.getString(R.string.vehicle_model_format, value.model, value.year),
                            value.logoPath,
                        )
                    },
                )
        }
    }
}
