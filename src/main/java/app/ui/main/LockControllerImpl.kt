package app.ui.main

import repository.CarRepository
import vehicle.VehicleManager

/**
 * The sign-in is valid while an access token is held and not expired; once it is not, the car is
 * no longer the current one until the user connects again.
 */
class LockControllerImpl(
    private val carRepository: CarRepository,
    private val vehicleManager: VehicleManager
) : LockController {
    override fun checkLock(onUnlocked: (() -> Unit)?, onLocked: () -> Unit) {
        val token = carRepository.getAccessToken()
        if (!token.isNullOrEmpty() && carRepository.getTokenExpiryTime() > System.currentTimeMillis()) {
            onUnlocked?.invoke()
        } else {
            vehicleManager.setCar(null)
            onLocked()
        }
    }
}
