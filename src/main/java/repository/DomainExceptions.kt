package repository

import com.alrotia.carmanagement.data.remote.ApiException
import com.alrotia.carmanagement.domain.DomainException
import java.io.IOException

/**
 * The domain failure of [throwable]: no connection is a network failure; the server's
 * AUTHENTICATION error or 401 asks to sign in again, PERMISSION or 403 is a missing permission.
 */
fun toDomainException(throwable: Throwable): DomainException {
    val response = (throwable as? ApiException)?.response
    return when {
        throwable is DomainException -> throwable
        throwable is IOException -> DomainException.NetworkFailureException()
        response?.type == "AUTHENTICATION" || response?.statusCode == 401 ->
            DomainException.AuthenticationRequiredException(throwable.message, throwable)
        response?.type == "PERMISSION" || response?.statusCode == 403 ->
            DomainException.MissingPermissionException(throwable.message, throwable)
        else -> DomainException.GenericException(throwable.message, throwable, response?.code, response?.description)
    }
}
