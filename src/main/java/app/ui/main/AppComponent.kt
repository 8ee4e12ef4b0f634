package app.ui.main

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.carrepository.SettingRepositoryImpl
import app.home.demo.HomeDemoDataHolderImpl
import com.alrotia.carmanagement.ui.garage.GarageViewModel
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel
import com.alrotia.carmanagement.ui.MainActivity
import com.alrotia.carmanagement.ui.MainViewModel
import com.alrotia.carmanagement.ui.splash.SplashActivity
import preferences.AppPreferences
import repository.CarRepository
import vehicle.DefaultVehicleManager
import vehicle.VehicleManager

/**
 * The app's dependency graph, in the place of Hilt's generated components: one app-wide
 * [vehicleManager], the screens' injected fields and the factory of their view models.
 */
object AppComponent : MainActivityInjector {
    /** The data layer's repository, set when the app starts. */
    lateinit var carRepository: CarRepository

    val vehicleManager: VehicleManager by lazy { DefaultVehicleManager(carRepository) }

    /** MainActivity has no injected fields; its view model comes from [viewModelFactory]. */
    override fun inject(uiMainActivity: MainActivity) = Unit

    fun inject(activity: SplashActivity) {
        activity.sharedPref = AppPreferences.getInstance(activity)
    }

    fun viewModelFactory(application: Application, fallback: ViewModelProvider.Factory) =
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
                MainViewModel::class.java -> MainViewModel(application, carRepository, vehicleManager) as T
                HomeViewModel::class.java -> HomeViewModel(
                    application, carRepository, vehicleManager,
                    SettingRepositoryImpl(AppPreferences.getInstance(application)), HomeDemoDataHolderImpl(application, carRepository)
                ) as T
                GarageViewModel::class.java -> GarageViewModel(vehicleManager, application) as T
                else -> fallback.create(modelClass)
            }
        }
}
