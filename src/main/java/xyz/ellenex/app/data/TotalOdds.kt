/*
 * Holds a serializable line with over and under values, and each one decodes as null when absent.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

@Serializable
data class TotalOdds(
    val line: Double? = null,
    val over: Double? = null,
    val under: Double? = null
)
