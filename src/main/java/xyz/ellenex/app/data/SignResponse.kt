/*
 * Models a serialized response with optional URL and Error keys.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null through the defaults.
 */
@Serializable
data class SignResponse(
    @SerialName("URL") val url: String? = null,
    @SerialName("Error") val error: String? = null,
)
