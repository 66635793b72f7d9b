package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON missing any key still decodes.
 */
@Serializable
data class TripleOdds(
    val home: Double? = null,
    val draw: Double? = null,
    val away: Double? = null
)
