package app.api

import app.network.api.TokenManager
import app.util.AppState
import okhttp3.Interceptor
import okhttp3.Response
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPOutputStream

/**
 * Shared steps of the request interceptors: gzip of a text body, the token refresh before the
 * Authorization header is written, and the check of the server's answer.
 */

/** The UTF-8 bytes of text, gzipped. */
fun compressGzip(text: String): ByteArray {
    val out = ByteArrayOutputStream()
    GZIPOutputStream(out).use { it.write(text.toByteArray(StandardCharsets.UTF_8)) }
    return out.toByteArray()
}

fun refreshTokenIfNeeded() {
    TokenManager.refreshTokenIfNeeded()
}

/**
 * A request the server refused for its bearer token (HTTP 401) is sent once more with a new
 * token. Any other answer is handed back as it is.
 */
fun handleResponse(chain: Interceptor.Chain, response: Response): Response {
    val request = response.request
    val authorization = request.header("Authorization")
    if (response.code != HttpURLConnection.HTTP_UNAUTHORIZED || authorization == null ||
        !authorization.startsWith("Bearer ")
    ) {
        return response
    }
    response.close()
    TokenManager.invalidateToken()
    refreshTokenIfNeeded()
    val retry = request.newBuilder()
        .header("Authorization", "Bearer " + AppState.lastLogUrl)
        .build()
    return chain.proceed(retry)
}
