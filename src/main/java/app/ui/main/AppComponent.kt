package app.ui.main

import android.app.Application
import app.carrepository.CarRepositoryImpl
import app.carrepository.SettingRepositoryImpl
import app.unit.flow.UnitFragmentInjector
import app.util.AppUtils
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.speedometer.observers.SpeedometerStateHolder
import androidx.lifecycle.ViewModelProvider
import com.alrotia.carmanagement.R
import app.home.demo.HomeDemoDataHolderImpl
import com.alrotia.carmanagement.ui.garage.GarageViewModel
import com.alrotia.carmanagement.ui.connect.checkvin.CheckYourVinViewModel
import com.alrotia.carmanagement.ui.connect.selecmodel.SelectCarModelViewModel
import com.alrotia.carmanagement.ui.connect.selectbrand.SelectCarBrandViewModel
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel
import app.carrepository.MapRepositoryImpl
import app.remote.MapApiService
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerViewModel
import com.alrotia.carmanagement.ui.MainActivity
import com.alrotia.carmanagement.ui.MainViewModel
import com.alrotia.carmanagement.ui.splash.SplashActivity
import com.alrotia.carmanagement.ui.store.StoreActivity
import com.alrotia.carmanagement.ui.tabs.setting.SettingFragment
import network.AccessTokenManager
import network.CarApiService
import com.alrotia.carmanagement.ui.unit.UnitFragment
import com.alrotia.carmanagement.ui.unit.UnitViewModel
import preferences.AppPreferences
import repository.CarRepository
import repository.SettingRepository
import vehicle.DefaultVehicleManager
import vehicle.VehicleManager

/**
 * The app's dependency graph, in the place of Hilt's generated components: one app-wide
 * [vehicleManager], the screens' injected fields and the factory of their view models.
 */
object AppComponent : MainActivityInjector, UnitFragmentInjector {
    /** The data layer's repositories, built when the app starts ([start]). */
    lateinit var carRepository: CarRepository
    lateinit var settingRepository: SettingRepository
    lateinit var accessTokenManager: AccessTokenManager
    lateinit var vehicleManager: VehicleManager

    fun start(application: Application) {
        val preferences = AppPreferences.getInstance(application)
        accessTokenManager = AccessTokenManager(preferences, application.getString(R.string.sdk_client_id), "",
            AppUtils.getRedirectUrl(application))
        settingRepository = SettingRepositoryImpl(preferences)
        carRepository = CarRepositoryImpl(application, preferences, CarApiService.create(accessTokenManager),
            accessTokenManager, settingRepository)
        vehicleManager = DefaultVehicleManager(carRepository)
    }


    /** MainActivity has no injected fields; its view model comes from [viewModelFactory]. */
    override fun inject(uiMainActivity: MainActivity) = Unit

    fun inject(activity: SplashActivity) {
        activity.sharedPref = AppPreferences.getInstance(activity)
    }

    /** The unit screen's view model is made by [viewModelFactory]. */
    override fun inject(fragment: UnitFragment) = Unit

    fun inject(activity: StoreActivity) {
        activity.vehicleManager = vehicleManager
    }

    fun inject(fragment: SettingFragment) {
        fragment.vehicleManager = vehicleManager
    }

    /** [handle] is the saved state of the screen that asks (the speedometer's trip). */
    @JvmOverloads
    fun viewModelFactory(application: Application, fallback: ViewModelProvider.Factory, handle: SavedStateHandle = SavedStateHandle()) =
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
                MainViewModel::class.java -> MainViewModel(application, carRepository, vehicleManager) as T
                UnitViewModel::class.java -> UnitViewModel(settingRepository) as T
                HomeViewModel::class.java -> HomeViewModel(
                    application, carRepository, vehicleManager,
                    settingRepository, HomeDemoDataHolderImpl(application, carRepository)
                ) as T
                GarageViewModel::class.java -> GarageViewModel(vehicleManager, application) as T
                SelectCarBrandViewModel::class.java ->
                    SelectCarBrandViewModel(application, carRepository, AppPreferences.getInstance(application)) as T
                SelectCarModelViewModel::class.java -> SelectCarModelViewModel(carRepository) as T
                CheckYourVinViewModel::class.java -> CheckYourVinViewModel(application, carRepository) as T
                MapViewModel::class.java -> MapViewModel(
                    application, carRepository, vehicleManager,
                    MapRepositoryImpl(application, MapApiService.create()), settingRepository
                ) as T
                SpeedometerViewModel::class.java -> SpeedometerViewModel(
                    application, handle, vehicleManager, AppPreferences.getInstance(application),
                    settingRepository, carRepository, SpeedometerStateHolder()
                ) as T
                else -> fallback.create(modelClass)
            }
        }
}
