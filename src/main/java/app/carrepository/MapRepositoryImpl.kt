/*
 * Looks up nearby places of one category around a coordinate through a remote nearby-search
 * service and turns the reply into domain Place objects wrapped in a RepositoryResult. getPlaces
 * runs on the IO dispatcher. It builds one query from a "lat,lng" string, a type filter or keyword
 * chosen by PlaceType, a fixed radius and a key read from app resources, then calls MapApiService
 * once. The reply status or transport error then decides between success and failure. Incomplete
 * items are dropped silently rather than failing the whole call.
 */
package app.carrepository

import android.app.Application
import app.vehicle.Place
import app.vehicle.PlaceType
import app.network.ApiResult
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.data.remote.response.MapPlaceResponse
import com.alrotia.carmanagement.domain.DomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.remote.MapApiService
import app.repository.MapRepository
import repository.RepositoryResult
import repository.toDomainException

class MapRepositoryImpl(
    private val application: Application,
    private val mapApiService: MapApiService
) : MapRepository {

    override suspend fun getPlaces(
        lat: Double,
        lng: Double,
        placeType: PlaceType
    ): RepositoryResult<List<Place>> = withContext(Dispatchers.IO) {
        // Doubles are joined with their default Kotlin text form, so 48.1 and 11.5 become
        // "48.1,11.5", with no rounding applied.
        val location = "$lat,$lng"

        // Places API type filter for the selected place type
        val typeParam = when (placeType) {
            PlaceType.Gas -> "gas_station"
            PlaceType.Garage -> "car_repair"
            PlaceType.Parking -> "parking"
            // EV charging sends an empty type filter and relies on the keyword below instead.
            PlaceType.EVCharging -> ""
        }
        // Only EVCharging gets a keyword, so for each PlaceType exactly one of type or keyword is
        // non-empty.
        val keyWord = if (placeType == PlaceType.EVCharging) {
            "charging station"
        } else {
            ""
        }

        // The radius is fixed for every call, and callers have no parameter to widen or narrow the
        // search.
        val radius = 5000

        // The key is read from string resources on each call, which is why the repository holds
        // the Application.
        val apiKey = application.getString(R.string.map_api_key)

        when (val result = mapApiService.getNearbyPlaces(
            location = location,
            radius = radius,
            type = typeParam,
            keyword = keyWord,
            // The search refuses distance ranking with a radius, so the 5 km radius bounds it alone.
            rankBy = null,
            apiKey = apiKey
        )) {
            is ApiResult.Success -> {
                val response = result.data
                // "ZERO_RESULTS" is an empty list; any other status than "OK" becomes a failure
                // that carries the status text.
                if (response.status == "OK" || response.status == "ZERO_RESULTS") {
                    val places = mutableListOf<Place>()

                    for (item in response.results) {
                        val name = item.name
                        val vicinity = item.vicinity
                        val geometry = item.geometry
                        // An item missing a name, vicinity or geometry is skipped without error,
                        // so the list can be shorter than response.results, or empty even with
                        // status "OK".
                        if (name != null && vicinity != null && geometry != null) {
                            places.add(
                                Place(
                                    type = placeType,
                                    name = name,
                                    address = vicinity,
                                    lat = geometry.location.lat,
                                    lng = geometry.location.lng,
                                    isOpenNow = item.openingHours?.openNow == true
                                )
                            )
                        }
                    }
                    RepositoryResult.CarRepositoryResultSuccess(places)
                } else {
                    // The raw status string fills both message and details, so callers see the
                    // service's own status code.
                    val domain =
                        DomainException.GenericException(
                            message = response.status,
                            details = response.status,
                        )
                    RepositoryResult.Failure(domain)
                }
            }

            is ApiResult.Error -> {
                // Transport and server errors become the domain failure of the repository.
                RepositoryResult.Failure(toDomainException(result.throwable))
            }
        }
    }
}
