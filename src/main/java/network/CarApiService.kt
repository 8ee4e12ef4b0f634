/*
 * Declares the vehicle API calls as Retrofit suspend functions, each returning an ApiResult
 * through the call adapter that ServerUrls.retrofit installs. create builds the service on a new
 * OkHttpClient whose only interceptor is the AccessTokenManager, so every call gets the stored
 * bearer token and one renewal attempt on a 401. The paths are relative and are appended to the
 * base URL. Retrofit rejects a base URL whose path does not end in a slash, and the default car
 * API URL ends in one.
 */
package network

import app.network.ApiResult
import com.alrotia.carmanagement.data.remote.requestbody.ActionBody
import com.alrotia.carmanagement.data.remote.response.ActionResponse
import com.alrotia.carmanagement.data.remote.response.BatteryCapacityResponse
import com.alrotia.carmanagement.data.remote.response.BatteryLevelResponse
import com.alrotia.carmanagement.data.remote.response.ChargeStatusResponse
import com.alrotia.carmanagement.data.remote.response.CompatibleResponse
import com.alrotia.carmanagement.data.remote.response.FuelResponse
import com.alrotia.carmanagement.data.remote.response.LocationResponse
import com.alrotia.carmanagement.data.remote.response.OdometerResponse
import com.alrotia.carmanagement.data.remote.response.OilResponse
import com.alrotia.carmanagement.data.remote.response.TirePressureResponse
import com.alrotia.carmanagement.data.remote.response.VehicleInfoResponse
import com.alrotia.carmanagement.data.remote.response.VehiclesResponse
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The vehicle API. Calls that take a unit send it as "metric" or "imperial"; the server names the
 * unit of its numbers in the sc-unit-system response header.
 */
interface CarApiService {
    @GET("vehicles")
    suspend fun getVehicles(): ApiResult<VehiclesResponse>

    @GET("vehicles/{id}")
    suspend fun getVehicleInfo(@Path("id") vehicleId: String): ApiResult<VehicleInfoResponse>

    @GET("vehicles/{id}/battery/capacity")
    suspend fun getBatteryCapacity(@Path("id") vehicleId: String): ApiResult<BatteryCapacityResponse>

    /**
     * Four calls send a unit header: battery level, fuel, odometer and tire pressure. All other
     * calls go out without one.
     */
    @GET("vehicles/{id}/battery")
    suspend fun getBatteryLevel(
        @Header(UNIT_HEADER) unit: String,
        @Path("id") vehicleId: String
    ): ApiResult<BatteryLevelResponse>

    @GET("vehicles/{id}/engine/oil")
    suspend fun getEngineOil(@Path("id") vehicleId: String): ApiResult<OilResponse>

    @GET("vehicles/{id}/fuel")
    suspend fun getFuel(@Header(UNIT_HEADER) unit: String, @Path("id") vehicleId: String): ApiResult<FuelResponse>

    @GET("vehicles/{id}/odometer")
    suspend fun getOdometer(
        @Header(UNIT_HEADER) unit: String,
        @Path("id") vehicleId: String
    ): ApiResult<OdometerResponse>

    @GET("vehicles/{id}/tires/pressure")
    suspend fun getTirePressure(
        @Header(UNIT_HEADER) unit: String,
        @Path("id") vehicleId: String
    ): ApiResult<TirePressureResponse>

    @GET("vehicles/{id}/location")
    suspend fun getLocation(@Path("id") vehicleId: String): ApiResult<LocationResponse>

    @GET("vehicles/{id}/charge")
    suspend fun getChargeStatus(@Path("id") vehicleId: String): ApiResult<ChargeStatusResponse>

    /**
     * Starting and stopping a charge post to this same path, so the ActionBody is what tells them
     * apart. lockUnlock works the same way.
     */
    @POST("vehicles/{id}/charge")
    suspend fun charge(@Path("id") vehicleId: String, @Body body: ActionBody): ApiResult<ActionResponse>

    @POST("vehicles/{id}/security")
    suspend fun lockUnlock(@Path("id") vehicleId: String, @Body body: ActionBody): ApiResult<ActionResponse>

    /**
     * The scope goes out as one query string, so a caller holding a list of scopes must join them
     * into one value first.
     */
    @GET("compatibility")
    suspend fun checkCompatibility(
        @Query("vin") vin: String,
        @Query("scope") scope: String,
        @Query("country") country: String
    ): ApiResult<CompatibleResponse>

    /**
     * The token manager makes its own token requests on a separate OkHttpClient. Those requests
     * therefore never pass back through this interceptor.
     */
    companion object {
        // HTTP header names ignore case, so this request header and the sc-unit-system name in
        // replies are the same header.
        const val UNIT_HEADER = "SC-Unit-System"

        /** The service at the car API setting, each call carrying the token of [tokenManager]. */
        fun create(tokenManager: AccessTokenManager, baseUrl: String = ServerUrls.carApi()): CarApiService =
            ServerUrls.retrofit(baseUrl, OkHttpClient.Builder().addInterceptor(tokenManager).build())
                .create(CarApiService::class.java)
    }
}
