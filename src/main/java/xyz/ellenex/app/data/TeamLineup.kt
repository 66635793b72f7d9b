/*
 * Holds a serializable formation and player list, and missing fields decode as empty values.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

@Serializable
data class TeamLineup(
    val formation: String = "",
    val players: List<LineupPlayer> = emptyList()
)
