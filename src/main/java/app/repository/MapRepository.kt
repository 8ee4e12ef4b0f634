package app.repository

import app.vehicle.Place
import app.vehicle.PlaceType
import repository.RepositoryResult

/**
 * Places of one type near a position.
 */
interface MapRepository {
    suspend fun getPlaces(lat: Double, lng: Double, placeType: PlaceType): RepositoryResult<List<Place>>
}
