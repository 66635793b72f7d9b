/*
 * Models one live entry for kotlinx.serialization, where every property has a default, so input
 * missing any key still decodes.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/**
 * An absent key decodes as null, except id, which becomes an empty string, and sources, which
 * becomes an empty list.
 */
@Serializable
data class LiveItem(
    val id: String = "",
    val status: String? = null,
    val health: String? = null,
    val live: Boolean? = null,
    val score: List<Int>? = null,
    val clock: String? = null,
    val period: String? = null,
    val matchState: String? = null,
    val streamActive: Boolean? = null,
    val sources: List<LiveSource> = emptyList()
)
