/*
 * Serializable lineup snapshot holding optional home and away team lineups.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/**
 * Missing keys decode to defaults: unavailable, blank strings, no teams.
 */
@Serializable
data class LineupSection(
    val available: Boolean = false,
    val phase: String = "",
    val capturedAt: String = "",
    val home: TeamLineup? = null,
    val away: TeamLineup? = null,
)
