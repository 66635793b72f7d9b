/*
 * Three serializable outcome values for a preview, each defaulting to 0.0 when absent.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

@Serializable
data class PreviewMarket(
    val homeWin: Double = 0.0,
    val draw: Double = 0.0,
    val awayWin: Double = 0.0,
)
