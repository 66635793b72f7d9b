/*
 * Holds one score entry as a kotlinx-serializable data class for encoding and decoding.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts absent keys, and a missing score becomes null.
 */
@Serializable
data class ScoreItem(
    val id: String = "",
    val status: String = "",
    val score: List<Int>? = null,
    val clock: String = "",
    val period: String = "",
    val matchState: String = "",
    val streamActive: Boolean = false,
    val scoreSport: String = "",
)
