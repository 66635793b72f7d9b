/*
 * Serializable lineup event record in which every field has a default.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/**
 * The defaults make each property optional when decoding.
 */
@Serializable
data class LineupEvent(
    val kind: String = "",
    val alt: String? = null,
    val minute: Int? = null,
    val stoppage: Int? = null,
)
