/*
 * Backs the brand choice: it loads the country codes once at creation, holds the selected country
 * and derives a brand list filtered by a search text. The init coroutine fills countryCodesState
 * and, if no country is chosen yet, sets the first code as default. countryState and brandQuery
 * then feed filteredBrands, which asks the repository for that country's brands and is shared as
 * brandListUiState. Navigation goes through a conflated channel, and the country-choice request
 * through a shared flow.
 */
package com.alrotia.carmanagement.ui.connect.selectbrand

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import preferences.AppPreferences
import app.selectbrand.CarBrandUiModel
import app.selectbrand.emitChooseCountrySignal
import repository.CarRepository
import repository.RepositoryResult
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

@HiltViewModel
class SelectCarBrandViewModel @Inject constructor(
    val application: Application,
    private val carRepository: CarRepository,
    val sharedPref: AppPreferences
) : ViewModel() {
    /**
     * It is written only by the init coroutine: either all codes or the load error, with no reload
     * afterward.
     */
    private val countryCodesState = MutableStateFlow<CountryCodesState>(CountryCodesState.Loading)
    val countryCodesStateFlow = countryCodesState.asStateFlow()

    /**
     * It is public and mutable, so a choice can be set from outside. Every write reruns the brand
     * lookup through filteredBrands.
     */
    val countryState = MutableStateFlow<CountryState>(CountryState.Idle)
    val countryStateFlow = countryState.asStateFlow()

    /**
     * It has no replay or buffer, so emit waits for the active collectors, and a signal sent while
     * nobody collects is dropped.
     */
    val chooseCountrySignal = MutableSharedFlow<Unit>()
    val chooseCountryEvents = chooseCountrySignal.asSharedFlow()

    /**
     * Initializers run in declaration order, so this block runs before brandQuery and the flows
     * below exist. It must only touch countryCodesState and countryState, which are declared above
     * it.
     */
    init {
        // Load the country codes and, if none is selected yet, pick the first one as default
        viewModelScope.launch {
            when (val countryCodeResult = carRepository.getCountryCodes()) {
                is RepositoryResult.CarRepositoryResultSuccess -> {
                    countryCodesState.value = CountryCodesState.Success(countryCodeResult.data)
                    // The default is set only while still Idle, so a country chosen before the
                    // codes arrive is not overwritten.
                    if (countryState.value == CountryState.Idle) {
                        countryCodeResult.data.firstOrNull()?.let {
                            // isDefault true marks the automatic pick. For example, codes [A, B]
                            // give Success(A, true).
                            countryState.value = CountryState.Success(it, true)
                        } ?: run{
                            // An empty code list leaves no default, so the brand list shows this
                            // failure while countryCodesState still holds Success with an empty
                            // list.
                            countryState.value =
                                CountryState.Failure(IllegalStateException("Unknown exception!"))
                        }
                    }
                }

                is RepositoryResult.Failure -> {
                    // countryState stays Idle here, so brandListUiState keeps showing Loading
                    // rather than this error.
                    countryCodesState.value = CountryCodesState.Failure(countryCodeResult.exception)
                }
            }
        }
    }

    val brandQuery = MutableStateFlow("")

    /**
     * Any change of country or query calls getCarBrands again, even when only the query changed,
     * then maps and filters the fresh result.
     */
    private val filteredBrands = countryState.combine(brandQuery) { state, query ->
        when (state) {
            is CountryState.Success -> when (val brandListResult =
                carRepository.getCarBrands(state.selectedCountry)) {
                is RepositoryResult.CarRepositoryResultSuccess -> {
                    BrandListState.Success(brandListResult.data.map {
                        CarBrandUiModel(
                            it.name, it.numOfCar, it.yearMake
                        )
                    }.filter {
                        // The match is a case-insensitive substring on the brand. Query "ta" keeps
                        // "Delta" and "TAX", and an empty query keeps all.
                        if (query.isEmpty()) true
                        else it.brand.contains(query, ignoreCase = true)
                    })
                }

                is RepositoryResult.Failure -> BrandListState.Failure(brandListResult.exception)
            }

            is CountryState.Failure -> BrandListState.Failure(state.cause)

            is CountryState.Idle -> BrandListState.Loading
        }
    }

    /**
     * WhileSubscribed(5000) keeps the upstream alive 5 s after the last collector leaves, so a
     * short gap does not repeat the lookup.
     */
    val brandListUiState = filteredBrands.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        BrandListState.Loading
    )

    /**
     * It starts as ToLogin and is changed only from outside this class.
     */
    val modeState = MutableStateFlow(Mode.ToLogin)
    val modeFlow = modeState.asStateFlow()

    /**
     * An unread event is replaced by the next one, and trySend does not suspend.
     */
    val navChannel = Channel<NavigationEvent>(Channel.CONFLATED)
    val navEvents = navChannel.receiveAsFlow()

    /** The guide of how to connect, without a brand chosen yet. */
    fun howToConnect() {
        navChannel.trySend(NavigationEvent.ToHowToConnect("", false))
    }

    /** The VIN check, reached from the compatibility list. */
    fun checkVin() {
        navChannel.trySend(NavigationEvent.ToCheckYourVin)
    }

    /** Asks the screen for the country choice. */
    fun chooseCountry() {
        // The call runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch { emitChooseCountrySignal() }
    }

    sealed class NavigationEvent {
        object ToCheckYourVin : NavigationEvent()
        data class ToModels(val carBrand: String, val country: String) : NavigationEvent()
        data class ToHowToConnect(val brand: String, val withStore: Boolean) : NavigationEvent()
        data class ToStartConnect(val brand: String) : NavigationEvent()
        data class ToStore(val brand: String) : NavigationEvent()
    }

    sealed class BrandListState {
        object Loading : BrandListState()
        data class Success(val brands: List<CarBrandUiModel>) : BrandListState()
        data class Failure(val cause: Exception) : BrandListState()
    }

    sealed class CountryCodesState {
        object Loading : CountryCodesState()
        data class Success(val allCountryCode: List<String>) : CountryCodesState()
        data class Failure(val cause: Exception) : CountryCodesState()
    }

    sealed class CountryState {
        object Idle : CountryState()
        data class Success(val selectedCountry: String, val isDefault: Boolean): CountryState()
        data class Failure(val cause: Exception): CountryState()
    }
}
