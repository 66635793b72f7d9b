/*
 * Holds one serializable statistics row with home and away values and their percentages.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any field.
 */
@Serializable
data class StatRow(
    val code: Int = 0,
    val key: String = "",
    val home: String = "",
    val away: String = "",
    val homePct: Double = 0.0,
    val awayPct: Double = 0.0
)
