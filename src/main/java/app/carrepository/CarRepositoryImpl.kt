package app.carrepository

import android.app.Application
import android.net.Uri
import android.util.Log
import app.vehicle.BatteryLevel
import app.vehicle.CarBrand
import app.vehicle.CarInfo
import app.vehicle.CarLocation
import app.vehicle.ChargingState
import app.vehicle.Compatibility
import app.vehicle.Distance
import app.vehicle.DistanceUnit
import app.vehicle.Fuel
import app.vehicle.FuelCapacity
import app.vehicle.Odometer
import app.vehicle.PressureUnit
import app.vehicle.TirePressure
import app.vehicle.Vehicle
import app.vehicle.VolumeUnit
import app.network.ApiResult
import app.repository.UnitConverter
import com.alrotia.carmanagement.data.local.model.CarBrandData
import com.alrotia.carmanagement.data.local.model.VehicleData
import com.alrotia.carmanagement.data.remote.requestbody.ActionBody
import com.alrotia.carmanagement.domain.DomainException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import extensions.parseUnitSystem
import extensions.toKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import repository.CarRepository
import repository.RepositoryResult
import repository.SettingRepository
import repository.toDomainException
import preferences.AppPreferences
import network.AccessTokenManager
import network.CarApiService
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.roundToInt

/**
 * application and sharedPref are internal rather than private, so code in the same module can
 * reach them; saveCarImage hands this whole instance to SaveCarImageContinuation.
 */
class CarRepositoryImpl(
    internal val application: Application,
    internal val sharedPref: AppPreferences,
    private val carApiService: CarApiService,
    private val accessTokenManager: AccessTokenManager,
    private val settingRepository: SettingRepository,
) : CarRepository {

    override fun saveAccessToken(token: String) {
        sharedPref.saveAccessToken(token)
    }

    override fun getAccessToken(): String? = sharedPref.getAccessToken()

    /**
     * Unlike saveAccessToken and getAccessToken, which go straight to preferences, clearing is
     * delegated to accessTokenManager.
     */
    override fun clearAccessToken() {
        accessTokenManager.clear()
    }

    override fun setTokenExpiryTime(expiryTime: Long) = sharedPref.setTokenExpiryTime(expiryTime)

    override fun getTokenExpiryTime(): Long = sharedPref.getTokenExpiryTime()

    /**
     * Capacity and level are requested concurrently, but capacity is awaited first. If capacity
     * fails, its error is returned even if the level request would have succeeded.
     */
    override suspend fun getBatteryLevel(vehicleId: String): RepositoryResult<BatteryLevel> =
        withContext(Dispatchers.IO) {
            // coroutineScope gives both async children a parent that waits for them, and provides
            // the return@coroutineScope label used on the capacity error path.
            coroutineScope {
            val deferredCapacity = async { carApiService.getBatteryCapacity(vehicleId) }
            val deferredLevel =
                async {
                    carApiService.getBatteryLevel(settingRepository.getDistanceUnit().toKey(), vehicleId)
                }

            val batteryCapacity = when (val capacity = deferredCapacity.await()) {
                is ApiResult.Success -> capacity.data.capacity

                is ApiResult.Error -> {
                    // Cancelling the pending level request stops coroutineScope from waiting for a
                    // result that will never be used before it returns the failure.
                    deferredLevel.cancel()
                    return@coroutineScope RepositoryResult.Failure(toDomainException(capacity.throwable))
                }
            }

            when (val level = deferredLevel.await()) {
                is ApiResult.Success -> {
                    val levelResponse = level.data

                    // The range unit comes from the response header, not from the distance setting
                    // sent in the request, so Distance carries whatever system the server answered
                    // in.
                    val distanceUnit = level.headers.parseUnitSystem()

                    RepositoryResult.CarRepositoryResultSuccess(
                        BatteryLevel(
                            capacity = batteryCapacity,
                            percentRemaining = levelResponse.percentRemaining,
                            range = Distance(levelResponse.range, distanceUnit)
                        )
                    )
                }

                is ApiResult.Error -> {
                    RepositoryResult.Failure(toDomainException(level.throwable))
                }
            }
            }
        }

    /**
     * lifeRemaining is treated as a fraction of one and turned into a whole percent, e.g. 0.257 *
     * 100 = 25.7, which rounds to 26, and 0.5 gives 50.
     */
    override suspend fun getOilPercentage(vehicleId: String): RepositoryResult<Int> =
        withContext(Dispatchers.IO) {
            when (val response = carApiService.getEngineOil(vehicleId)) {
                is ApiResult.Success -> {
                    RepositoryResult.CarRepositoryResultSuccess(
                        (response.data.lifeRemaining * 100).roundToInt()
                    )
                }

                is ApiResult.Error -> {
                    RepositoryResult.Failure(toDomainException(response.throwable))
                }
            }
        }

    override suspend fun getFuel(vehicleId: String): RepositoryResult<Fuel> =
        withContext(Dispatchers.IO) {
            // The request key comes from the distance setting, but the unit actually used below is
            // parsed from the response header.
            val key = settingRepository.getDistanceUnit().toKey()
            when (val response = carApiService.getFuel(key, vehicleId)) {
                is ApiResult.Success -> {
                    // The volume setting is read only after a successful response. It picks the
                    // conversion below and is also the unit recorded in FuelCapacity.
                    val currentVolumeUnit = settingRepository.getFuelTankUnit()
                    val distanceUnit = response.headers.parseUnitSystem()
                    val body = response.data
                    val currentAmountRemaining: Float = body.amountRemaining
                    // Only amountRemaining is rescaled; percentRemaining and range pass through
                    // unchanged. When the header unit and the volume setting pair as Km with l or
                    // m with gal, the body is kept as is. Litres from a Km header shown in gallons
                    // are multiplied by 0.264172 (10 l is about 2.64 gal); gallons shown in litres
                    // are divided by it (10 gal is about 37.85 l).
                    val fuel = when {
                        distanceUnit == DistanceUnit.Km && currentVolumeUnit == VolumeUnit.l -> {
                            body
                        }

                        distanceUnit == DistanceUnit.m && currentVolumeUnit == VolumeUnit.gal -> {
                            body
                        }

                        distanceUnit == DistanceUnit.Km -> {
                            body.copy(amountRemaining = currentAmountRemaining * UnitConverter.GALLONS_PER_LITRE)
                        }

                        else -> {
                            // This branch is reached for any header unit other than Km whose
                            // volume setting is not gal.
                            body.copy(amountRemaining = currentAmountRemaining / UnitConverter.GALLONS_PER_LITRE)
                        }
                    }

                    // The range keeps the header's distance unit; only the amount reflects the
                    // volume setting.
                    RepositoryResult.CarRepositoryResultSuccess(
                        Fuel(
                            FuelCapacity(
                                fuel.amountRemaining,
                                unit = currentVolumeUnit
                            ),
                            percentRemaining = fuel.percentRemaining,
                            range = Distance(fuel.range, distanceUnit)
                        )
                    )
                }

                is ApiResult.Error -> {
                    RepositoryResult.Failure(toDomainException(response.throwable))
                }
            }
        }

    /**
     * Odometer values are passed through without conversion, tagged with the unit parsed from the
     * response header.
     */
    override suspend fun getOdometer(vehicleId: String): RepositoryResult<Odometer> =
        withContext(Dispatchers.IO) {
            val key = settingRepository.getDistanceUnit().toKey()
            when (val response = carApiService.getOdometer(key, vehicleId)) {
                is ApiResult.Success -> {
                    val distance: Float = response.data.distance
                    val distanceUnit = response.headers.parseUnitSystem()
                    RepositoryResult.CarRepositoryResultSuccess(
                        Odometer(
                            Distance(
                                value = distance,
                                unit = distanceUnit
                            )
                        )
                    )
                }

                is ApiResult.Error -> {
                    RepositoryResult.Failure(toDomainException(response.throwable))
                }
            }
        }

    override suspend fun getTirePressure(vehicleId: String): RepositoryResult<TirePressure> =
        withContext(Dispatchers.IO) {
            // This when has no else branch, so it must name every PressureUnit value; adding a new
            // pressure unit fails to compile until it gets a key here.
            val key: String = when (settingRepository.getTirePressureUnit()) {
                PressureUnit.kPa -> "metric"
                PressureUnit.PSI -> "imperial"
            }
            when (val response = carApiService.getTirePressure(key, vehicleId)) {
                is ApiResult.Success -> {
                    val body = response.data
                    val header = response.headers
                    // The header is read directly rather than through parseUnitSystem. A missing
                    // header map, a missing header or any value other than "imperial" all give
                    // kPa.
                    val unitSystem = if (header?.get("sc-unit-system") == "imperial") {
                        PressureUnit.PSI
                    } else {
                        PressureUnit.kPa
                    }
                    // The four pressures are passed positionally, in the order front left, front
                    // right, back left, back right, with no conversion.
                    RepositoryResult.CarRepositoryResultSuccess(
                        TirePressure(
                            body.frontLeft,
                            body.frontRight,
                            body.backLeft,
                            body.backRight,
                            unitSystem
                        )
                    )
                }

                is ApiResult.Error -> {
                    RepositoryResult.Failure(toDomainException(response.throwable))
                }
            }
        }

    /**
     * Unknown countries or brands give an empty success list, never a Failure. Brand names must
     * match exactly, including case, and with duplicate names the first entry wins.
     */
    override suspend fun getCarInfos(brandName: String, country: String): RepositoryResult<List<CarInfo>> {
        return withContext(Dispatchers.IO) {
            ensureBrandsLoaded()

            // ensureBrandsLoaded has run just before, so brandsByCountry holds the catalogue
            // unless loading failed.
            val brand = brandsByCountry[country]?.firstOrNull { it.name == brandName }

            RepositoryResult.CarRepositoryResultSuccess(brand?.carList?.map { CarInfo(it.name, it.yearMade) }
                ?: emptyList<CarInfo>())
        }
    }

    override suspend fun getCountryCodes(): RepositoryResult<List<String>> {
        return withContext(Dispatchers.IO) {
            ensureBrandsLoaded()

            // Country codes are simply the catalogue map's keys, so they are empty if the asset
            // failed to load.
            RepositoryResult.CarRepositoryResultSuccess(brandsByCountry.keys.toList())
        }
    }

    override suspend fun getCarBrands(country: String): RepositoryResult<List<CarBrand>> {
        return withContext(Dispatchers.IO) {
            ensureBrandsLoaded()

            // An unknown country yields an empty list. Each brand's third value is the number of
            // cars listed under it.
            val list = brandsByCountry[country] ?: emptyList()
            val api = list.map { CarBrand(it.name, it.yearMade, it.carList.size) }
            RepositoryResult.CarRepositoryResultSuccess(api)
        }
    }

    override suspend fun checkCompatibility(
        vin: String,
        scopes: List<String>
    ): RepositoryResult<Compatibility> =
        withContext(Dispatchers.IO) {
            // Scopes are joined with single spaces, so ["a", "b"] becomes "a b" and an empty
            // list becomes "".
            val scope = scopes.joinToString(" ")
            // The country sent is always "US", whatever country the caller is working with.
            val country = "US"
            // A null reason from the API becomes an empty string, so Compatibility always holds a
            // non-null reason.
            when (val response = carApiService.checkCompatibility(vin, scope, country)) {
                is ApiResult.Success -> {
                    val body = response.data
                    RepositoryResult.CarRepositoryResultSuccess(
                        Compatibility(body.compatible, body.reason ?: "")
                    )
                }

                is ApiResult.Error -> {
                    RepositoryResult.Failure(toDomainException(response.throwable))
                }
            }
        }

    override suspend fun startCharge(vehicleId: String): RepositoryResult<Unit> =
        withContext(Dispatchers.IO) {
            // Starting and stopping use the same charge endpoint and differ only in the action
            // string sent in ActionBody.
            when (val response = carApiService.charge(vehicleId, ActionBody("START"))) {
                is ApiResult.Success -> {
                    RepositoryResult.CarRepositoryResultSuccess(Unit)
                }

                is ApiResult.Error -> {
                    RepositoryResult.Failure(toDomainException(response.throwable))
                }
            }
        }

    override suspend fun stopCharge(vehicleId: String): RepositoryResult<Unit> =
        withContext(Dispatchers.IO) {
            when (val response = carApiService.charge(vehicleId, ActionBody("STOP"))) {
                is ApiResult.Success -> {
                    RepositoryResult.CarRepositoryResultSuccess(Unit)
                }

                is ApiResult.Error -> {
                    RepositoryResult.Failure(toDomainException(response.throwable))
                }
            }
        }

    override suspend fun getChargeStatus(vehicleId: String): RepositoryResult<ChargingState> =
        withContext(Dispatchers.IO) {
            when (val response = carApiService.getChargeStatus(vehicleId)) {
                is ApiResult.Success -> {
                    // Matching is exact and case-sensitive; any other state string, including
                    // unknown ones, maps to NotCharging.
                    val state = when(response.data.state) {
                        "CHARGING" -> ChargingState.Charging
                        "FULLY_CHARGED" -> ChargingState.FullyCharged
                        else -> ChargingState.NotCharging
                    }
                    RepositoryResult.CarRepositoryResultSuccess(state)
                }

                is ApiResult.Error -> {
                    RepositoryResult.Failure(toDomainException(response.throwable))
                }
            }
        }

    override suspend fun getCarLocation(vehicleId: String): RepositoryResult<CarLocation> =
        withContext(Dispatchers.IO) {
            when (val response = carApiService.getLocation(vehicleId)) {
                is ApiResult.Success -> {
                    val body = response.data
                    RepositoryResult.CarRepositoryResultSuccess(
                        CarLocation(latitude = body.latitude, longitude = body.longitude)
                    )
                }

                is ApiResult.Error -> {
                    RepositoryResult.Failure(toDomainException(response.throwable))
                }
            }
        }

    override suspend fun lockCar(vehicleId: String): RepositoryResult<Unit> =
        withContext(Dispatchers.IO) {
            when (val response = carApiService.lockUnlock(vehicleId, ActionBody("LOCK"))) {
                is ApiResult.Success -> {
                    RepositoryResult.CarRepositoryResultSuccess(Unit)
                }

                is ApiResult.Error -> {
                    RepositoryResult.Failure(toDomainException(response.throwable))
                }
            }
        }

    override suspend fun unlockCar(vehicleId: String): RepositoryResult<Unit> =
        withContext(Dispatchers.IO) {
            when (val response = carApiService.lockUnlock(vehicleId, ActionBody("UNLOCK"))) {
                is ApiResult.Success -> RepositoryResult.CarRepositoryResultSuccess(Unit)
                is ApiResult.Error -> RepositoryResult.Failure(toDomainException(response.throwable))
            }
        }

    /**
     * The id is read only from the cached vehicle JSON and never from the API. An empty cache,
     * JSON that decodes to null, or any parse exception all give an empty string.
     */
    override fun selectedCarId(): String =
        try {
            sharedPref.getConnectedVehicleJson().takeIf { it.isNotEmpty() }?.let { json ->
                Moshi.Builder().build().adapter(VehicleData::class.java).fromJson(json)?.id
            } ?: ""
        } catch (e: Exception) {
            Log.w(TAG, e)
            ""
        }

    /**
     * The time is stored under KEY_LAST_REFRESH; no method of this class reads that key back.
     */
    override fun saveLastRefresh(time: Long) = sharedPref.put(KEY_LAST_REFRESH, time)

    /**
     * Cache-first: a readable cached vehicle is returned without any network call. The cached JSON
     * holds no logo path, so the logo is resolved again on every read through getCarLogoPath.
     */
    override suspend fun getConnectedVehicle(): RepositoryResult<Vehicle> =
        withContext(Dispatchers.IO) {
            val cachedVehicle = sharedPref.getConnectedVehicleJson().takeIf { it.isNotEmpty() }?.let { json ->
                try {
                    val adapter = Moshi.Builder().build().adapter(VehicleData::class.java)
                    adapter.fromJson(json)
                } catch (e: Exception) {
                    // An unreadable cache is logged and treated like an absent one, which sends
                    // the call on to the API fetch below.
                    Log.w(TAG, e)
                    null
                }
            }

            if (cachedVehicle != null) {
                // On this path supportBattery comes from the cache, so it reflects the battery
                // probe made when the cache was written.
                return@withContext when (val result = getCarLogoPath(cachedVehicle.make)) {
                    is RepositoryResult.CarRepositoryResultSuccess<String> -> RepositoryResult.CarRepositoryResultSuccess(
                        Vehicle(
                            id = cachedVehicle.id,
                            make = cachedVehicle.make,
                            model = cachedVehicle.model,
                            year = cachedVehicle.year,
                            supportBattery = cachedVehicle.supportBattery,
                            logoPath = result.data
                        )
                    )

                    is RepositoryResult.Failure<String> -> RepositoryResult.Failure(result.exception)
                }
            }

            // This point is reached only when no cached vehicle could be read.
            val result = fetchConnectedVehicleInfoSuspending()
            // Only a successful fetch is cached, and without logoPath. A failed write is logged
            // and the fetched result is still returned.
            if (result is RepositoryResult.CarRepositoryResultSuccess) {
                try {
                    val adapter = Moshi.Builder().build().adapter(VehicleData::class.java)
                    val vehicle = result.data
                    sharedPref.saveConnectedVehicleJson(
                        adapter.toJson(
                            VehicleData(
                                id = vehicle.id,
                                make = vehicle.make,
                                model = vehicle.model,
                                year = vehicle.year,
                                supportBattery = vehicle.supportBattery
                            )
                        )
                    )
                } catch (e: Exception) {
                    Log.w(TAG, e)
                }
            }

            result
        }

    /**
     * Steps run in order: list the vehicles, take the first id, fetch its info, resolve the logo,
     * then probe the battery capacity. Each failing step except the probe returns its failure at
     * once; a failed probe only sets supportBattery to false.
     */
    private suspend fun fetchConnectedVehicleInfoSuspending(): RepositoryResult<Vehicle> {
        // firstly, call api request to get connected vehicle id
        val connectedVehicleIds = when (val connectVehicleResponse = carApiService.getVehicles()) {
            is ApiResult.Success -> connectVehicleResponse.data.vehicles
            is ApiResult.Error -> return RepositoryResult.Failure(toDomainException(connectVehicleResponse.throwable))
        }

        // An empty vehicle list is reported as a GenericException rather than a network error.
        if (connectedVehicleIds.isEmpty()) {
            return RepositoryResult.Failure(DomainException.GenericException("Not found vehicle"))
        }

        // Only the first listed vehicle is used; any further ids are ignored.
        val connectedVehicleId = connectedVehicleIds.first()

        val vehicleInfoResponse = when (val getVehicleInfoResponse = carApiService.getVehicleInfo(connectedVehicleId)) {
            is ApiResult.Success -> getVehicleInfoResponse.data
            is ApiResult.Error -> return RepositoryResult.Failure(toDomainException(getVehicleInfoResponse.throwable))
        }

        val carLogoUri = when (val result = getCarLogoPath(vehicleInfoResponse.make)) {
            is RepositoryResult.CarRepositoryResultSuccess -> result.data
            is RepositoryResult.Failure -> return RepositoryResult.Failure(result.exception)
        }

        // the vehicle supports battery data when its battery capacity can be read
        val isSupportBattery = carApiService.getBatteryCapacity(vehicleInfoResponse.id) is ApiResult.Success

        return RepositoryResult.CarRepositoryResultSuccess(
            Vehicle(
                id = vehicleInfoResponse.id,
                make = vehicleInfoResponse.make,
                model = vehicleInfoResponse.model,
                year = vehicleInfoResponse.year,
                supportBattery = isSupportBattery,
                logoPath = carLogoUri
            )
        )
    }

    /**
     * FileInputStream throws when the file cannot be opened. That exception is caught here and
     * returned as a Failure.
     */
    override suspend fun saveCarImageFromFile(vehicleId: String, file: File): RepositoryResult<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val fileInputStream = FileInputStream(file)
                saveCarImage(vehicleId, fileInputStream)
            } catch (e: Exception) {
                RepositoryResult.Failure(toDomainException(e))
            }
        }

    override suspend fun saveCarImageFromUri(vehicleId: String, uri: Uri): RepositoryResult<Unit> {
        return withContext(Dispatchers.IO) {
            try {
                // openInputStream can return null, so the stream is passed on as nullable.
                // Exceptions from opening the uri are caught below.
                val inputStream = application.contentResolver.openInputStream(uri)
                saveCarImage(vehicleId, inputStream)
            } catch (e: Exception) {
                RepositoryResult.Failure(toDomainException(e))
            }
        }
    }

    private suspend fun saveCarImage(vehicleId: String, inputStream: InputStream?): RepositoryResult<Unit> =
        coroutineScope {
            // The image is copied to a temporary file of this vehicle, then recorded as its picture.
            SaveCarImageContinuation(this, this@CarRepositoryImpl, vehicleId, inputStream).save()
        }

    /**
     * The mutex makes the emptiness check and the load a single step, so callers arriving together
     * before the first load trigger only one read of the asset.
     */
    private val mutex = Mutex()
    /**
     * An empty map means both "not loaded yet" and "loaded but empty", so a failed or empty load
     * is retried on every later call.
     */
    private var brandsByCountry: Map<String, List<CarBrandData>> = emptyMap()
    private suspend fun ensureBrandsLoaded() {
        mutex.withLock {
            if (brandsByCountry.isEmpty()) {
                loadCompatibleVehicles()
            }
        }
    }

    /**
     * The asset is read as UTF-8 and parsed into country keys mapped to brand lists. Only
     * readBytes sits inside the first try; if the asset cannot be opened at all, open throws out
     * of this method. A read error leaves an empty string to be parsed.
     */
    private fun loadCompatibleVehicles() {
        val json = application.assets.open("compatible_vehicles.json").use { stream ->
            try {
                stream.readBytes().toString(Charsets.UTF_8)
            } catch (e: IOException) {
                Log.w(TAG, e)
                ""
            }
        }

        try {
            val moshi = Moshi.Builder().build()
            // Generic type arguments are erased at runtime, so the nested Map<String,
            // List<CarBrandData>> type is built explicitly for Moshi.
            val type = Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.newParameterizedType(List::class.java, CarBrandData::class.java)
            )
            val adapter: JsonAdapter<Map<String, List<CarBrandData>>> = moshi.adapter(type)
            // Any parse exception is caught below and logged, leaving brandsByCountry as it was. A
            // JSON null gives an empty map.
            brandsByCountry = adapter.fromJson(json) ?: emptyMap()
        } catch (e: Exception) {
            Log.w(TAG, e)
        }
    }

    override suspend fun getCarLogoPath(
        make: String
    ): RepositoryResult<String> {
        return try {
            val modelPath = sharedPref.getCarImagePath(make)
            val carLogoUri = modelPath.takeIf { it.isNotEmpty() }
                ?.let(::File)
                ?.takeIf(File::exists)
                ?.path
                ?: String.format(
                    CAR_LOGO_FORMAT,
                    make.lowercase()
                )
            RepositoryResult.CarRepositoryResultSuccess(carLogoUri)
        } catch (e: Exception) {
            RepositoryResult.Failure(toDomainException(e))
        }
    }

    /**
     * The millisecond timestamp makes repeated temp files for one vehicle get distinct names, e.g.
     * vehicle 42 at time 123 gives temp_42_123.jpg in the app's external files directory.
     */
    internal fun buildTempImagePath(vehicleId: String): String {
        return "${application.getExternalFilesDir(null)?.path}/temp_${vehicleId}_${System.currentTimeMillis()}.jpg"
    }

    private companion object {
        /**
         * TAG labels every Log.w call made by this repository.
         */
        const val TAG = "CarRepositoryImpl"
        const val KEY_LAST_REFRESH = "KEY_LAST_REFRESH"
        /**
         * The %s placeholder receives the make in lowercase from getCarLogoPath.
         */
        const val CAR_LOGO_FORMAT = "file:///android_asset/car_logo/%s.jpg"
    }
}
