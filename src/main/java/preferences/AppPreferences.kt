/*
 * Wraps one private SharedPreferences file with typed getters and setters for the intro and store
 * flags, the access token with its expiry and refresh info, the connected vehicle, per-car
 * pictures and unit labels. Every write goes through apply(), which updates memory at once and
 * writes the disk in the background. A missing string key reads back as an empty string, except
 * the access token, which reads back as null. getInstance hands out one shared instance built on
 * the application context.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one store of small settings and states, kept in SharedPreferences.
 */
class AppPreferences(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * SharedPreferences throws ClassCastException when a key holds another type, so each key must
     * always be written and read with one type.
     */
    fun get(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun get(key: String, default: Long): Long = prefs.getLong(key, default)

    /**
     * apply() returns immediately. A read right afterwards sees the new value, but a process that
     * dies before the background write can lose it.
     */
    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun put(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun hasShownIntro(): Boolean = get(KEY_SHOWN_INTRO, false)

    fun setShownIntro(shown: Boolean) = put(KEY_SHOWN_INTRO, shown)

    fun isStoreShown(): Boolean = get(KEY_STORE_SHOWN, false)

    fun markStoreShown(shown: Boolean) = put(KEY_STORE_SHOWN, shown)

    fun isLocationDisclaimerAccepted(): Boolean = get(KEY_LOCATION_DISCLAIMER, false)

    /** A null token removes the stored one. */
    fun saveAccessToken(token: String?) = prefs.edit().putString(KEY_ACCESS_TOKEN, token).apply()

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS_TOKEN, null)

    /**
     * The expiry is stored in epoch milliseconds, and AccessTokenManager.clear writes 0.
     * AccessTokenManager refreshes only when the expiry is from 1 up to now, so 0 means there is
     * nothing to refresh.
     */
    fun setTokenExpiryTime(expiryTime: Long) = put(KEY_TOKEN_EXPIRY, expiryTime)

    fun getTokenExpiryTime(): Long = get(KEY_TOKEN_EXPIRY, 0L)

    /** The token with its refresh token, as TokenInfoData JSON, "" when there is none. */
    fun getTokenInfoJson(): String = getString(KEY_TOKEN_INFO)

    fun saveTokenInfoJson(json: String) = putString(KEY_TOKEN_INFO, json)

    /** The connected vehicle as VehicleData JSON, "" when none is saved. */
    fun getConnectedVehicleJson(): String = getString(KEY_CONNECTED_VEHICLE)

    fun saveConnectedVehicleJson(json: String) = putString(KEY_CONNECTED_VEHICLE, json)

    /** The path of the picture the user saved for a car, "" when there is none. */
    fun getCarImagePath(name: String): String = getString(KEY_CAR_IMAGE + name)

    /**
     * The car name is appended to the prefix, so each distinct name gets its own key. For example,
     * "Golf" is stored under KEY_CAR_IMAGE_Golf.
     */
    fun saveCarImagePath(name: String, path: String) = putString(KEY_CAR_IMAGE + name, path)

    /**
     * Units are stored as labels chosen by the caller. A unit that was never set reads back as an
     * empty string.
     */
    fun tirePressureUnit(): String = getString(KEY_PRESSURE_UNIT)

    fun setTirePressureUnit(label: String) = putString(KEY_PRESSURE_UNIT, label)

    fun distanceUnit(): String = getString(KEY_DISTANCE_UNIT)

    fun setDistanceUnit(label: String) = putString(KEY_DISTANCE_UNIT, label)

    fun fuelTankUnit(): String = getString(KEY_FUEL_UNIT)

    fun setFuelTankUnit(label: String) = putString(KEY_FUEL_UNIT, label)

    /**
     * A missing key gives null from SharedPreferences, which is turned into an empty string here,
     * so these string getters never return null.
     */
    private fun getString(key: String): String = prefs.getString(key, null) ?: ""

    private fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    companion object {
        // Renaming the file or any key below orphans whatever users already stored under the old
        // name.
        private const val FILE_NAME = "app_preferences"
        private const val KEY_SHOWN_INTRO = "KEY_SHOWN_INTRO"
        private const val KEY_STORE_SHOWN = "KEY_STORE_SHOWN"
        private const val KEY_LOCATION_DISCLAIMER = "KEY_LOCATION_DISCLAIMER"
        private const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
        private const val KEY_TOKEN_EXPIRY = "KEY_TOKEN_EXPIRY"
        private const val KEY_TOKEN_INFO = "KEY_TOKEN_INFO"
        private const val KEY_CONNECTED_VEHICLE = "KEY_CONNECTED_VEHICLE"
        private const val KEY_CAR_IMAGE = "KEY_CAR_IMAGE_"
        private const val KEY_PRESSURE_UNIT = "KEY_PRESSURE_UNIT"
        private const val KEY_DISTANCE_UNIT = "KEY_DISTANCE_UNIT"
        private const val KEY_FUEL_UNIT = "KEY_FUEL_UNIT"

        @Volatile
        private var instance: AppPreferences? = null

        // The volatile field lets the first check skip the lock once an instance exists. The
        // second check inside the lock stops two racing threads from each building one. Keeping
        // the application context means the singleton never holds an Activity alive.
        fun getInstance(context: Context): AppPreferences =
            instance ?: synchronized(this) {
                instance ?: AppPreferences(context.applicationContext).also { instance = it }
            }
    }
}
