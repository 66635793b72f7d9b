package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/**
 * A missing items key decodes to an empty list.
 */
@Serializable
data class ScoresData(
    val items: List<ScoreItem> = emptyList(),
)
