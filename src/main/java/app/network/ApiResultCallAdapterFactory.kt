/*
 * Lets Retrofit methods declared as Call<ApiResult<T>>, including suspend functions returning
 * ApiResult<T>, deliver every outcome as a successful Response that carries an ApiResult. get
 * matches the return type and gives Retrofit the inner body type to parse. ResultCall wraps the
 * real call and routes each response through toResult and each transport failure into an Error.
 * Non-2xx answers and empty bodies become an ApiException built from the parsed ErrorResponse.
 */
package app.network

import com.alrotia.carmanagement.data.remote.ApiException
import com.alrotia.carmanagement.data.remote.response.ErrorResponse
import com.squareup.moshi.Moshi
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets a Retrofit service method return ApiResult<T>: a call never throws, its failure is the
 * Error. A non-2xx answer carries its ErrorResponse body, with the HTTP status when the body has none.
 */
class ApiResultCallAdapterFactory(moshi: Moshi) : CallAdapter.Factory() {

    private val errorAdapter = moshi.adapter(ErrorResponse::class.java)

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next adapter factory for any other return type.
        if (getRawType(returnType) != Call::class.java) return null
        val resultType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(resultType) != ApiResult::class.java) return null
        // For Call<ApiResult<Foo>>, bodyType is Foo, the type the converter parses the body into.
        val bodyType = getParameterUpperBound(0, resultType as ParameterizedType)
        return object : CallAdapter<Any, Call<ApiResult<Any>>> {
            override fun responseType(): Type = bodyType
            override fun adapt(call: Call<Any>): Call<ApiResult<Any>> = ResultCall(call)
        }
    }

    private fun toResult(response: Response<Any>): ApiResult<Any> {
        val body = response.body()
        // A 2xx answer with no body, such as 204, is not a Success: it falls through and becomes
        // an Error with that code.
        if (response.isSuccessful && body != null) return ApiResult.Success(body, response.headers())
        val code = response.code()
        val error = try {
            // An absent or unparsable error body gives null here instead of throwing.
            response.errorBody()?.source()?.let(errorAdapter::fromJson)
        } catch (e: Exception) {
            null
        }
        // Keeps the body's statusCode when present, otherwise fills in the HTTP code; e.g. a 404
        // with an unparsable body yields an ErrorResponse holding only statusCode 404 and the
        // message "HTTP 404".
        val errorResponse = error?.copy(statusCode = error.statusCode ?: code)
            ?: ErrorResponse(null, null, null, null, code, null, null)
        return ApiResult.Error(ApiException(errorResponse, errorResponse.description ?: "HTTP $code"))
    }

    private inner class ResultCall(private val delegate: Call<Any>) : Call<ApiResult<Any>> {
        override fun enqueue(callback: Callback<ApiResult<Any>>) = delegate.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) =
                callback.onResponse(this@ResultCall, Response.success(toResult(response)))

            // Transport failures are also delivered through onResponse as an Error, so callers
            // never reach onFailure.
            override fun onFailure(call: Call<Any>, t: Throwable) =
                callback.onResponse(this@ResultCall, Response.success(ApiResult.Error(t)))
        })

        /**
         * Unlike enqueue, an exception thrown by delegate.execute is not caught here and reaches
         * the caller.
         */
        override fun execute(): Response<ApiResult<Any>> = Response.success(toResult(delegate.execute()))
        /**
         * Wraps a clone of the delegate, so the copy can run on its own.
         */
        override fun clone(): Call<ApiResult<Any>> = ResultCall(delegate.clone())
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
