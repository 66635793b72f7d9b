/*
 * Describes one preview block, with optional home and away sides and a market.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode to an unavailable, empty section.
 */
@Serializable
data class PreviewSection(
    val available: Boolean = false,
    val kind: String = "",
    val home: PreviewSide? = null,
    val away: PreviewSide? = null,
    val market: PreviewMarket? = null,
)
