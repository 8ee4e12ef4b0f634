/*
 * Exposes the car models of one brand and country as a state flow, narrowed by a search text. The
 * screen writes the three public MutableStateFlows. combine runs with their current values as soon
 * as collection starts, then again on every change, calling the repository each time.
 */
package com.alrotia.carmanagement.ui.connect.selecmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import selectmodel.CarModelItem
import repository.CarRepository
import repository.RepositoryResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class SelectCarModelViewModel @Inject constructor(private val carRepository: CarRepository) : ViewModel() {

    val query = MutableStateFlow("")
    val queryFlow = query.asStateFlow()

    val brandFilter = MutableStateFlow("")
    val countryFilter = MutableStateFlow("")

    // Loads the models of the brand in the country and filters them by name with the query
    val uiState = combine(query, brandFilter, countryFilter) { query, brand, country ->
        when (val modelResult = carRepository.getCarInfos(brand, country)) {
            is RepositoryResult.CarRepositoryResultSuccess -> {
                // Each model is mapped to name and year, then kept if its name contains the query,
                // ignoring case. For example, query "ab" keeps "Cab" and "ABC", and an empty query
                // keeps all.
                val filteredBySearch = modelResult.data
                    .map { CarModelItem(it.name, it.yearMake) }
                    .filter { item ->
                        if (query.isEmpty()) true else item.name.contains(query, ignoreCase = true)
                    }
                ModelListState.Success(filteredBySearch)
            }

            is RepositoryResult.Failure -> ModelListState.Failure(modelResult.exception)
        }
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000),
        ModelListState.Loading
    )

    /**
     * Loading is only the initial value before combine first emits. WhileSubscribed(5000) keeps
     * the upstream running 5 s after the last collector leaves, so a quick return reuses it
     * without a new lookup.
     */
    sealed class ModelListState {
        object Loading : ModelListState()
        data class Success(val models: List<CarModelItem>) : ModelListState()
        data class Failure(val exception: Exception) : ModelListState()
    }

}
