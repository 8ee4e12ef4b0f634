/*
 * Declares the Retrofit places search, which returns ApiResult, so failures arrive as Error
 * values. create builds the service on a plain OkHttpClient against the places base URL.
 */
package app.remote

import app.network.ApiResult
import com.alrotia.carmanagement.data.remote.response.MapPlaceResponse
import network.ServerUrls
import okhttp3.OkHttpClient
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The places search (Google Places Nearby Search).
 */
interface MapApiService {
    /**
     * Retrofit leaves out a query parameter whose value is null, so a null rankBy sends no rankby.
     */
    @GET("nearbysearch/json")
    suspend fun getNearbyPlaces(
        @Query("location") location: String,
        @Query("radius") radius: Int,
        @Query("type") type: String,
        @Query("keyword") keyword: String,
        @Query("rankby") rankBy: String?,
        @Query("key") apiKey: String
    ): ApiResult<MapPlaceResponse>

    companion object {
        fun create(baseUrl: String = ServerUrls.places()): MapApiService =
            ServerUrls.retrofit(baseUrl, OkHttpClient()).create(MapApiService::class.java)
    }
}
