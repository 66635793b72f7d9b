package xyz.ellenex.app.data

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import xyz.ellenex.app.util.mediaUrl

/**
 * Plain HTTP GET client for the catalog API. Every call runs on the IO dispatcher and throws
 * ApiException for a non-2xx status or an answer that reports failure.
 */
class ApiClient(private val baseUrl: String) {
    /** Also used by CatalogRepository for its disk cache, so both read and write the same shape. */
    val json = Json { ignoreUnknownKeys = true }

    suspend fun catalog(lang: String): Catalog = envelope("$baseUrl/api/catalog?lang=${encode(lang)}")
    suspend fun live(lang: String): LiveData = envelope("$baseUrl/api/live?lang=${encode(lang)}")
    suspend fun scores(): ScoresData = envelope("$baseUrl/api/scores")
    suspend fun details(entityId: String): MatchDetails = envelope("$baseUrl/api/details/${encode(entityId)}")
    suspend fun versionInfo(): AppVersionInfo = envelope("$baseUrl/api/version")
    suspend fun signInfo(signApi: String): SignInfo = envelope(absolute(signApi))

    /** Asks the signing endpoint [key] for a playable URL of [videoId]; its Error field is thrown. */
    suspend fun sign(key: String, videoId: String): String {
        val url = absolute(key)
        val body = get(url + (if ("?" in url) "&" else "?") + "videoId=" + encode(videoId))
        val response = json.decodeFromString<SignResponse>(body)
        response.error?.let { throw ApiException(HttpURLConnection.HTTP_OK, it) }
        return absolute(response.url.orEmpty())
    }

    /** A relative stream URL made absolute against the media base; an absolute one is unchanged. */
    fun absolute(url: String): String = url.mediaUrl().orEmpty()

    private suspend inline fun <reified T> envelope(url: String): T {
        val envelope = json.decodeFromString<ApiEnvelope<T>>(get(url))
        if (!envelope.success || envelope.data == null) {
            throw ApiException(HttpURLConnection.HTTP_OK, "request failed: $url")
        }
        return envelope.data
    }

    private suspend fun get(url: String): String = withContext(Dispatchers.IO) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            val status = connection.responseCode
            if (status !in 200..299) throw ApiException(status, "HTTP $status: $url")
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    // %20 rather than +, so a space decodes the same in a path as in a query.
    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")
}
