/*
 * Keeps the three unit choices in nullable state flows that start empty, so observers receive
 * nothing until stored values arrive. The init block reads all three from the setting repository
 * in turn. Each setter updates its flow at once, then saves in viewModelScope. The Boolean flows
 * reduce each unit to whether it equals DistanceUnit.m, VolumeUnit.gal or PressureUnit.PSI.
 */
package com.alrotia.carmanagement.ui.unit

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.vehicle.DistanceUnit
import app.vehicle.PressureUnit
import app.vehicle.VolumeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import repository.SettingRepository

/**
 * The unit screen's state: the units saved in [settingRepository], loaded when the screen opens
 * and saved as the user picks them.
 */
@HiltViewModel
class UnitViewModel @Inject constructor(private val settingRepository: SettingRepository) : ViewModel() {
    private val distanceState = MutableStateFlow<DistanceUnit?>(null)
    private val fuelTankState = MutableStateFlow<VolumeUnit?>(null)
    private val tirePressureState = MutableStateFlow<PressureUnit?>(null)

    /**
     * filterNotNull hides the initial null, so a collector's first value is a loaded or picked
     * unit.
     */
    val distanceUnit: Flow<DistanceUnit> = distanceState.filterNotNull()
    val fuelTankUnit: Flow<VolumeUnit> = fuelTankState.filterNotNull()
    val tirePressureUnit: Flow<PressureUnit> = tirePressureState.filterNotNull()

    /**
     * A loaded DistanceUnit.m gives true; any other distance unit gives false.
     */
    val distanceInMiles: Flow<Boolean> = distanceUnit.map { it == DistanceUnit.m }
    val fuelTankInGallons: Flow<Boolean> = fuelTankUnit.map { it == VolumeUnit.gal }
    val tirePressureInPsi: Flow<Boolean> = tirePressureUnit.map { it == PressureUnit.PSI }

    /** Whether each group of choices is open. */
    @JvmField val distanceExpanded = MutableStateFlow(true)
    @JvmField val fuelTankExpanded = MutableStateFlow(true)
    @JvmField val tirePressureExpanded = MutableStateFlow(true)

    init {
        viewModelScope.launch {
            // The loads run one after another in one coroutine, so the fuel tank unit is read only
            // after the distance unit.
            loadDistanceUnit()
            loadFuelTankUnit()
            loadTirePressureUnit()
        }
    }

    suspend fun loadDistanceUnit() {
        distanceState.value = settingRepository.getDistanceUnit()
    }

    suspend fun loadFuelTankUnit() {
        fuelTankState.value = settingRepository.getFuelTankUnit()
    }

    suspend fun loadTirePressureUnit() {
        tirePressureState.value = settingRepository.getTirePressureUnit()
    }

    fun setDistanceUnit(unit: DistanceUnit) {
        // The state is set first so the screen reflects the choice at once; the save runs in
        // viewModelScope and is cancelled with it.
        distanceState.value = unit
        viewModelScope.launch { settingRepository.setDistanceUnit(unit) }
    }

    fun setFuelTankUnit(unit: VolumeUnit) {
        fuelTankState.value = unit
        viewModelScope.launch { settingRepository.setFuelTankUnit(unit) }
    }

    fun setTirePressureUnit(unit: PressureUnit) {
        tirePressureState.value = unit
        viewModelScope.launch { settingRepository.setTirePressureUnit(unit) }
    }

    /**
     * Another name for setFuelTankUnit; both go through the same code.
     */
    fun setVolumeUnit(unit: VolumeUnit) = setFuelTankUnit(unit)

    fun setPressureUnit(unit: PressureUnit) = setTirePressureUnit(unit)
}
