/*
 * Holds one stream source decoded with kotlinx.serialization, where each property has a default,
 * so absent keys still decode, and snake_case keys map to camelCase names.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An empty object decodes to a source that is neither playable nor live, with health "unknown",
 * overlay "none", and null signApi and overlayLayout.
 */
@Serializable
data class StreamSource(
    val id: String = "",
    val label: String = "",
    val health: String = "unknown",
    val playable: Boolean = false,
    val live: Boolean = false,
    val overlay: String = "none",
    @SerialName("stream_url") val streamUrl: String = "",
    @SerialName("playback_url") val playbackUrl: String = "",
    @SerialName("client_sign") val clientSign: Boolean = false,
    @SerialName("sign_api") val signApi: String? = null,
    @SerialName("overlay_layout") val overlayLayout: String? = null,
)
