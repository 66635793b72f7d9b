/*
 * Serializable prediction entry whose kickoff falls back to "20:00" and whose match falls back to
 * null when those keys are absent.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

@Serializable
data class Derby(
    val matchId: String = "",
    val kickoff: String = "20:00",
    val prediction: String = "",
    val match: DerbyMatch? = null,
)
