package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

// Per-team form summary.
@Serializable
data class PreviewSide(
    val form: List<String> = emptyList(),
    val matches: Int = 0,
    val goalsFor: Double = 0.0,
    val goalsAgainst: Double = 0.0,
    val corners: Double = 0.0,
    val yellow: Double = 0.0,
    val possession: Double = 0.0,
)
