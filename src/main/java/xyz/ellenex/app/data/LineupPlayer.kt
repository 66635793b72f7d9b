package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/** A player (starter or substitute) on a team's lineup. */
@Serializable
data class LineupPlayer(
    val playerId: Long? = null,
    val name: String = "",
    val number: String = "",
    /** Formation line group. */
    val line: Int? = null,
    val starter: Boolean = false,
    val rating: Double? = null,
    val events: List<LineupEvent> = emptyList(),
)
