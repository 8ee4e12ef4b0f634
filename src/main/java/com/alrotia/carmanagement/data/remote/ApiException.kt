package com.alrotia.carmanagement.data.remote

import com.alrotia.carmanagement.data.remote.response.ErrorResponse

/**
 * [ErrorResponse] を保持できる例外.
 *
 * @property [response] エラー応答. 無い場合は null.
 */
class ApiException(
    val response: ErrorResponse? = null,
    override val message: String? = null,
    override val cause: Throwable? = null,
    val retryable: Boolean = false
) : Exception()
