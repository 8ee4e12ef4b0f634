package network

import app.network.ApiResultCallAdapterFactory
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The base URL of each server the app talks to. Each is a setting: the system property of its
 * name, else the real host. Runs and tests point them at the stand-in server in stubs/.
 */
object ServerUrls {
    const val CAR_API = "carmanagement.carApiUrl"
    const val AUTH = "carmanagement.authUrl"
    const val PLACES = "carmanagement.placesUrl"

    fun carApi(): String = System.getProperty(CAR_API, "https://api.smartcar.com/v2.0/")
    fun auth(): String = System.getProperty(AUTH, "https://auth.smartcar.com/oauth/")
    fun places(): String = System.getProperty(PLACES, "https://maps.googleapis.com/maps/api/place/")

    /** A Retrofit client of [baseUrl] whose methods return ApiResult. */
    fun retrofit(baseUrl: String, client: OkHttpClient): Retrofit {
        val moshi = Moshi.Builder().build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(ApiResultCallAdapterFactory(moshi))
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }
}
