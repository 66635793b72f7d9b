/*
 * Wraps an API response as a success flag defaulting to false and a payload defaulting to null.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ApiEnvelope<T>(
    val success: Boolean = false,
    val data: T? = null,
)
