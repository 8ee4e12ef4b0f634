package network

import com.alrotia.carmanagement.data.local.model.TokenInfoData
import com.alrotia.carmanagement.data.remote.ApiException
import com.alrotia.carmanagement.data.remote.response.ErrorResponse
import com.alrotia.carmanagement.data.remote.response.TokenResponse
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import preferences.AppPreferences
import repository.RepositoryResult
import repository.toDomainException

/**
 * The access token of the vehicle API: trades the authorization code of the connect redirect for
 * a token, refreshes it once it has expired or the server refuses it, and adds it as
 * `Authorization: Bearer` to each call.
 */
class AccessTokenManager(
    private val preferences: AppPreferences,
    private val clientId: String,
    private val clientSecret: String,
    private val redirectUri: String,
    private val authUrl: String = ServerUrls.auth(),
) : Interceptor {

    private val client = OkHttpClient()
    private val tokenAdapter = Moshi.Builder().build().adapter(TokenResponse::class.java)
    private val tokenInfoAdapter = Moshi.Builder().build().adapter(TokenInfoData::class.java)

    override fun intercept(chain: Interceptor.Chain): Response {
        val expiry = preferences.getTokenExpiryTime()
        if (expiry in 1 until System.currentTimeMillis()) {
            try {
                refresh()
            } catch (e: Exception) {
                // The call goes on with the old token, and the server's refusal tells the user.
            }
        }
        var token = preferences.getAccessToken()
        var response = chain.proceed(withToken(chain.request(), token))
        // A refused token is renewed once and the call made again; else the sign-in ends here.
        while (response.code == 401 && !token.isNullOrEmpty()) {
            token = renewRefused(token) ?: break
            response.close()
            response = chain.proceed(withToken(chain.request(), token))
        }
        return response
    }

    private fun withToken(request: Request, token: String?) = if (token.isNullOrEmpty()) request else
        request.newBuilder().header("Authorization", "Bearer $token").build()

    /** The token that replaced a refused one: if the server refuses it too, there is no second refresh. */
    private var renewedToken: String? = null

    /**
     * After the server refused [refused]: the token to call with instead (one that another call
     * renewed meanwhile, or a new one from the refresh grant), or null once the sign-in is cleared.
     */
    @Synchronized
    private fun renewRefused(refused: String): String? {
        val current = preferences.getAccessToken()
        if (current != refused) return current?.takeIf { it.isNotEmpty() }
        try {
            if (refused != renewedToken && refresh()) {
                renewedToken = preferences.getAccessToken()
                return renewedToken
            }
        } catch (e: Exception) {
            // The grant is refused or out of reach: the sign-in ends.
        }
        clear()
        return null
    }

    /** The refresh grant with the stored refresh token; false when there is none. */
    @Synchronized
    private fun refresh(): Boolean {
        val refreshToken = preferences.getTokenInfoJson().takeIf { it.isNotEmpty() }
            ?.let { tokenInfoAdapter.fromJson(it)?.refreshToken } ?: return false
        requestToken(FormBody.Builder().add("grant_type", "refresh_token").add("refresh_token", refreshToken).build())
        return true
    }

    /** Trades [code] from the connect redirect for a token, and stores it. */
    suspend fun exchangeCode(code: String): RepositoryResult<Unit> = withContext(Dispatchers.IO) {
        try {
            requestToken(FormBody.Builder().add("grant_type", "authorization_code").add("code", code)
                .add("redirect_uri", redirectUri).build())
            RepositoryResult.CarRepositoryResultSuccess(Unit)
        } catch (e: Exception) {
            RepositoryResult.Failure(toDomainException(e))
        }
    }

    fun clear() {
        preferences.saveAccessToken(null)
        preferences.setTokenExpiryTime(0L)
        preferences.saveTokenInfoJson("")
    }

    private fun requestToken(form: FormBody) {
        val request = Request.Builder().url(authUrl.trimEnd('/') + "/token")
            .header("Authorization", Credentials.basic(clientId, clientSecret)).post(form).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // A refused code or refresh token is a failed sign-in.
                val type = "AUTHENTICATION".takeIf { response.code in 400..499 }
                throw ApiException(ErrorResponse(type, null, null, null, response.code, null, null), "HTTP ${response.code}")
            }
            val token = tokenAdapter.fromJson(response.body!!.source())!!
            val now = System.currentTimeMillis()
            val info = TokenInfoData(token.accessToken, token.tokenType, token.expiresIn * 1000, token.refreshToken, now)
            preferences.saveTokenInfoJson(tokenInfoAdapter.toJson(info))
            preferences.saveAccessToken(info.accessToken)
            preferences.setTokenExpiryTime(now + info.expiresInMs)
        }
    }
}
