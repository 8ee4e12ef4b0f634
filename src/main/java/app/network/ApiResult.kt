package app.network

import okhttp3.Headers

/**
 * The result of one call to a server: the parsed body with the response headers, or the failure
 * (an ApiException for a non-2xx answer, an IOException when the server could not be reached).
 */
sealed class ApiResult<out T> {
    class Success<out T>(val data: T, val headers: Headers) : ApiResult<T>()
    class Error(val throwable: Throwable) : ApiResult<Nothing>()
}
