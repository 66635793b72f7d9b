/*
 * Serializable live status for one source; null fields carry no change.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

@Serializable
data class LiveSource(
    val id: String = "",
    val health: String? = null,
    val playable: Boolean? = null,
)
