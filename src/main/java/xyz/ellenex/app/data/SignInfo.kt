package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/**
 * A source's signing setup; with clientSign false the stream url is played as given.
 */
@Serializable
data class SignInfo(
    val clientSign: Boolean = false,
    val videoId: String? = null,
    val signUrl: String? = null,
)
