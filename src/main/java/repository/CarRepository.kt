/*
 * Declares what screens use on the connected car. The first group is synchronous token, expiry and
 * refresh-time bookkeeping. The second is suspend calls that each return a RepositoryResult
 * holding either the data or a DomainException. Vehicle calls take the vehicle id explicitly, and
 * selectedCarId supplies the cached one.
 */
package repository

import android.net.Uri
import app.vehicle.BatteryLevel
import app.vehicle.CarBrand
import app.vehicle.CarInfo
import app.vehicle.CarLocation
import app.vehicle.ChargingState
import app.vehicle.Compatibility
import app.vehicle.Fuel
import app.vehicle.Odometer
import app.vehicle.TirePressure
import app.vehicle.Vehicle
import java.io.File

/**
 * The connected car's data and commands, as CarRepositoryImpl serves them.
 */
interface CarRepository {
    fun saveAccessToken(token: String)
    fun getAccessToken(): String?
    fun clearAccessToken()
    fun setTokenExpiryTime(expiryTime: Long)
    fun getTokenExpiryTime(): Long

    /** The id of the connected vehicle that is cached, or "" when none is. */
    fun selectedCarId(): String
    fun saveLastRefresh(time: Long)

    suspend fun getBatteryLevel(vehicleId: String): RepositoryResult<BatteryLevel>
    suspend fun getOilPercentage(vehicleId: String): RepositoryResult<Int>
    suspend fun getFuel(vehicleId: String): RepositoryResult<Fuel>
    suspend fun getOdometer(vehicleId: String): RepositoryResult<Odometer>
    suspend fun getTirePressure(vehicleId: String): RepositoryResult<TirePressure>
    /**
     * Takes the brand and country that the model list's navigation arguments carry.
     */
    suspend fun getCarInfos(brandName: String, country: String): RepositoryResult<List<CarInfo>>
    suspend fun getCountryCodes(): RepositoryResult<List<String>>
    suspend fun getCarBrands(country: String): RepositoryResult<List<CarBrand>>
    /**
     * Takes a list of scopes. The vehicle API's compatibility call takes a single scope string
     * plus a country, which is not a parameter here.
     */
    suspend fun checkCompatibility(vin: String, scopes: List<String>): RepositoryResult<Compatibility>
    /**
     * Start and stop give back only Unit on success. The charging state that results has to be
     * read with getChargeStatus.
     */
    suspend fun startCharge(vehicleId: String): RepositoryResult<Unit>
    suspend fun stopCharge(vehicleId: String): RepositoryResult<Unit>
    suspend fun getChargeStatus(vehicleId: String): RepositoryResult<ChargingState>
    suspend fun getCarLocation(vehicleId: String): RepositoryResult<CarLocation>
    suspend fun lockCar(vehicleId: String): RepositoryResult<Unit>
    suspend fun unlockCar(vehicleId: String): RepositoryResult<Unit>
    suspend fun getConnectedVehicle(): RepositoryResult<Vehicle>
    /**
     * The same picture save can start from a File or from an Android Uri.
     */
    suspend fun saveCarImageFromFile(vehicleId: String, file: File): RepositoryResult<Unit>
    suspend fun saveCarImageFromUri(vehicleId: String, uri: Uri): RepositoryResult<Unit>
    suspend fun getCarLogoPath(make: String): RepositoryResult<String>
}
