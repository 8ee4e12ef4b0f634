package app.ui.main

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import network.AccessTokenManager
import repository.CarRepository
import repository.SettingRepository
import vehicle.VehicleManager

/**
 * The app-wide objects of Hilt's singleton component for code that Hilt does not inject (the
 * sign-in's answer, [AuthCodeCallback]): `EntryPointAccessors.fromApplication(app, AppComponent::class.java)`.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppComponent {
    val carRepository: CarRepository
    val settingRepository: SettingRepository
    val accessTokenManager: AccessTokenManager
    val vehicleManager: VehicleManager
}
