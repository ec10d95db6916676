/*
 * Rewrites each outgoing multipart request before it is sent. It sets User-Agent and content-type
 * headers, fails at once when there is no network, and replaces every text or untyped form part
 * whose Content-Disposition contains "data" in quotes with gzip-compressed, encrypted and encoded
 * text. All other parts pass through unchanged and in order. The rebuilt request gets an
 * Authorization header and, when a part was rewritten, a keyed hash header. It then proceeds down
 * the chain and passes the response to handleResponse. One key, looked up from the request URL,
 * serves both the encryption and the hash.
 */
package app.api.interceptor

import android.content.Context
import app.network.api.NoConnectivityException
import app.api.compressGzip
import app.api.handleResponse
import app.api.refreshTokenIfNeeded
import app.database.AppHelper
import app.log.Logger
import app.ui.util.NetworkUtils
import app.ui.util.DeviceUtils
import app.util.AppState
import lib.ui.display.util.DisplayUtils.Codec.encode
import lib.ui.display.util.DisplayUtils.Codec.encrypt
import com.galdarel.messenger.MainApplication
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.TreeSet

class EncryptedMultipartInterceptor(private val context: Context) : Interceptor {
    companion object {
        private val TAG = LogTag::class.java.canonicalName
    }

    private class LogTag

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        var requestBuilder = original.newBuilder()
        requestBuilder.header("User-Agent", DeviceUtils.generateUserAgent())
        requestBuilder.header("content-type", "multipart/form-data")

        var request = requestBuilder.build()
        // The network check runs before the body is touched. It logs the foreground state and the
        // URL, and the exception means chain.proceed is never reached.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger.logInfo(
                TAG,
                "request_api",
                "isForeground " + MainApplication.isForeground + " -  HTTP FAILED: NoConnectivityException: " + request.url,
                AppState.sessionId,
                null
            )
            throw NoConnectivityException()
        }

        try {
            // A missing or non-multipart body throws here. The catch below then fails the call
            // with an IOException.
            val requestBody = requestBuilder.build().body as MultipartBody
            val multipartBodyBuilder = MultipartBody.Builder()
            // Holds the last encoded payload. It stays empty when no part is rewritten, and that
            // empty value picks the branch without a hash header further down.
            var dataRaw: String? = ""
            // The key is looked up once per request from the full URL string and reused for every
            // rewritten part and for the hash.
            val key = AppHelper.findAssetPath(request.url.toString())
            for (part in requestBody.parts) {
                var newPart: MultipartBody.Part? = null
                // A part without headers throws here, and the catch below turns that into an
                // IOException.
                val headers: Headers = part.headers!! //Get headers for the form-data
                var contentDescription = ""
                // The set keeps one spelling per header name regardless of case, namely the first
                // one added. The match below compares with exact case.
                val keys: MutableSet<String> = TreeSet<String>(
                    String.CASE_INSENSITIVE_ORDER
                )

                var i = 0
                val size = headers.size
                while (i < size) {
                    keys.add(headers.name(i))
                    i++
                }
                val namesIni: Set<String> = Collections.unmodifiableSet(keys)
                for (name in namesIni) {
                    if (name == "Content-Disposition") {
                        contentDescription = headers[name].toString() //Get the Content-DIsposition info and check if we should add GZIP
                    }
                }
                // For example, name="data" matches. name="metadata" does not, because the quote
                // must come directly before "data".
                if (contentDescription.isNotEmpty() && contentDescription.contains("\"data\"")) {
                    //Only text or untyped bodies are compressed and encrypted
                    val mediaTypeCur = part.body.contentType()
                    // MediaType.type is the top-level type, so text/plain is rewritten while
                    // image/png keeps its original part.
                    if (mediaTypeCur == null || mediaTypeCur.type.contains("text")) {
                        //Add GZIP to raw data
                        val dataText = bodyToString(part.body)
                        // An empty part, or one that failed to read, is skipped entirely and is
                        // left out of the rebuilt body.
                        if (dataText.isEmpty()) {
                            continue
                        }
                        // The order of steps is fixed: gzip the text, encrypt it with the URL key,
                        // then encode the bytes into the string that becomes the new body.
                        val dataEncodeGzip = encode(encrypt(key, compressGzip(dataText)))
                        dataRaw = dataEncodeGzip
                        // The replacement part has no filename and a null media type.
                        newPart = MultipartBody.Part.createFormData(
                            "data",
                            null,
                            dataEncodeGzip.toRequestBody(null)
                        )
                    }
                }
                if (newPart == null) { //Not a text data part, we use the original one
                    newPart = part
                }
                multipartBodyBuilder.addPart(newPart)
            }

            multipartBodyBuilder.setType("multipart/form-data".toMediaTypeOrNull()!!)
            val multipartBody: MultipartBody = multipartBodyBuilder.build()

            // This runs after the body is built and before AppState.lastLogUrl is read for the
            // Authorization header.
            refreshTokenIfNeeded()


            if (!dataRaw.isNullOrEmpty()) {
                val keyStore = key
                val message = dataRaw.toByteArray(StandardCharsets.UTF_8)
                // The hash covers the UTF-8 bytes of the encoded payload, not the plain text. It
                // is hex-encoded into the header value.
                val hash = DeviceUtils.toHexString(DeviceUtils.hashWithKey(keyStore, message))

                requestBuilder = request.newBuilder()
                requestBuilder.header("hash", hash)
                requestBuilder.header("Authorization", "Bearer " + AppState.lastLogUrl)
                // Both branches rebuild from request, so they keep the User-Agent and content-type
                // headers and swap in the new body with the original method.
                requestBuilder.method(request.method, multipartBody)
                request = requestBuilder.build()
            } else {
                requestBuilder = request.newBuilder()
                //Do not add hash
                requestBuilder.header("Authorization", "Bearer " + AppState.lastLogUrl)
                requestBuilder.method(request.method, multipartBody)
                request = requestBuilder.build()
            }


        } catch (ex: Exception) {
            // A failure during rewriting is printed and the call fails with an IOException.
            ex.printStackTrace()
            throw if (ex is IOException) ex else IOException(ex)
        }

        // The request is only sent after rewriting has succeeded. handleResponse receives the
        // chain together with the response.
        val response = chain.proceed(request)
        return handleResponse(chain, response)
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8. On an IOException it returns
     * "", which makes the caller skip the part.
     */
    private fun bodyToString(request: RequestBody): String {
        return try {
            val buffer = Buffer()
            request.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            e.message
            ""
        }
    }

}
