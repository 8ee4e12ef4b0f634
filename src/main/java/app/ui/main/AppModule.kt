/*
 * Wires the data layer for Hilt. Preferences feed the token manager and the setting repository,
 * and those three plus the application build the car repository. The vehicle manager and the home
 * data source then take that car repository. Singleton-scoped providers run once per component,
 * while the unscoped ones run again for every injection.
 */
package app.ui.main

import android.app.Application
import app.carrepository.CarRepositoryImpl
import app.carrepository.MapRepositoryImpl
import app.carrepository.SettingRepositoryImpl
import app.home.demo.HomeDataSource
import app.home.demo.HomeDemoDataHolderImpl
import app.remote.MapApiService
import app.repository.MapRepository
import app.speedometer.observers.SpeedometerStateHolder
import app.speedometer.observers.SpeedometerStateProvider
import app.util.AppUtils
import com.alrotia.carmanagement.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import network.AccessTokenManager
import network.CarApiService
import preferences.AppPreferences
import repository.CarRepository
import repository.SettingRepository
import vehicle.DefaultVehicleManager
import vehicle.VehicleManager

/**
 * What Hilt's components hand out: the data layer's repositories and the one app-wide vehicle
 * manager, built once per app; each view model gets its own map repository, demo data and
 * speedometer state.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * Unscoped, so Hilt calls getInstance each time AppPreferences is injected.
     */
    @Provides
    fun preferences(application: Application): AppPreferences = AppPreferences.getInstance(application)

    /**
     * The client id comes from string resources and the redirect URL from AppUtils.
     */
    @Provides
    @Singleton
    fun accessTokenManager(application: Application, preferences: AppPreferences) =
        AccessTokenManager(preferences, application.getString(R.string.sdk_client_id), "", AppUtils.getRedirectUrl(application))

    @Provides
    @Singleton
    fun settingRepository(preferences: AppPreferences): SettingRepository = SettingRepositoryImpl(preferences)

    /**
     * This one token manager goes both into CarApiService.create and to the repository itself.
     */
    @Provides
    @Singleton
    fun carRepository(
        application: Application, preferences: AppPreferences, accessTokenManager: AccessTokenManager,
        settingRepository: SettingRepository
    ): CarRepository = CarRepositoryImpl(application, preferences, CarApiService.create(accessTokenManager),
        accessTokenManager, settingRepository)

    /**
     * All injections share this manager and, through it, the single car repository.
     */
    @Provides
    @Singleton
    fun vehicleManager(carRepository: CarRepository): VehicleManager = DefaultVehicleManager(carRepository)

    /**
     * Each injection builds a new MapRepositoryImpl with a new MapApiService.
     */
    @Provides
    fun mapRepository(application: Application): MapRepository = MapRepositoryImpl(application, MapApiService.create())

    @Provides
    fun homeDataSource(application: Application, carRepository: CarRepository): HomeDataSource =
        HomeDemoDataHolderImpl(application, carRepository)

    /**
     * Every injection gets a new SpeedometerStateHolder, so holders share no state.
     */
    @Provides
    fun speedometerStateProvider(): SpeedometerStateProvider = SpeedometerStateHolder()
}
