/*
 * Maps any failure to a ZapiException. Existing ZapiExceptions pass through, HTTP errors are read
 * from their error body, interrupted I/O is flagged as a timeout, and anything else gets code 0.
 */
package network

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.lanvonex.network_util.exceptions.ZapiException
import com.lanvonex.network_util.response.ZapiErrorResponse
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.io.InterruptedIOException

/**
 * Turns failed backend calls into ZapiExceptions: the backend's error code and its extras from the
 * error body, and whether the call timed out.
 */
class ZapiErrorMapper(private val gson: Gson) {

    /**
     * Example: an HttpException with no response, or any unrelated error, gives code 0 with the
     * flag false. A SocketTimeoutException, being an InterruptedIOException, gives the flag true.
     */
    fun mapError(error: Throwable): ZapiException = when (error) {
        is ZapiException -> error
        is HttpException -> error.response()?.let { mapResponse(it) }
            ?: ZapiException(0, false, error.message, error)
        is InterruptedIOException -> ZapiException(0, true, error.message, error)
        else -> ZapiException(0, false, error.message, error)
    }

    /**
     * The error body is peeked, not consumed, so one response can be mapped more than once. The
     * numbers the backend sent with the code become the exception's extras.
     */
    fun mapResponse(response: Response<*>): ZapiException {
        val body = try {
            response.errorBody()?.source()?.peek()?.readUtf8()?.let { gson.fromJson(it, ZapiErrorResponse::class.java) }
        } catch (e: JsonParseException) {
            null
        } catch (e: IOException) {
            null
        }
        // A missing or unreadable body gives code 0 and no extras. For example, a 503 with an HTML
        // body becomes code 0 with the message "HTTP 503".
        return ZapiException(body?.errorCode() ?: 0, false, "HTTP ${response.code()}", null, response.code())
            .apply { extras = body?.extras().orEmpty() }
    }
}
