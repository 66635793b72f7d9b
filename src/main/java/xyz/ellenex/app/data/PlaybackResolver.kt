/*
 * Turns a stream source into a playable URL: sources without client signing just get their stream
 * URL made absolute, while signed ones fetch sign info through the signing api and pass its sign
 * url and video id to api.sign.
 */
package xyz.ellenex.app.data

import java.util.concurrent.ConcurrentHashMap

class PlaybackResolver(private val api: ApiClient) {
    private val signInfoCache = ConcurrentHashMap<String, SignInfo>()

    /** Resolve a display stream source into a final signed/absolute URL. */
    suspend fun resolve(source: StreamSource): String {
        val url = source.streamUrl
        if (!source.clientSign) {
            check(url.isNotBlank()) { "stream url missing" }
            return api.absolute(url)
        }
        val signApi = checkNotNull(source.signApi) { "signing api missing" }
        // Only info that still demands client signing is cached per source id, so a source
        // answering without signing is queried again on every call.
        val info = signInfoCache[source.id] ?: api.signInfo(signApi).also {
            if (it.clientSign) signInfoCache[source.id] = it
        }
        // The signing api can turn signing off, in which case the plain stream URL is used.
        if (!info.clientSign) {
            check(url.isNotBlank()) { "stream url missing" }
            return api.absolute(url)
        }
        val videoId = checkNotNull(info.videoId) { "video id missing" }
        val key = checkNotNull(info.signUrl) { "sign url missing" }
        return api.sign(key, videoId)
    }

    fun clear() {
        signInfoCache.clear()
    }
}
