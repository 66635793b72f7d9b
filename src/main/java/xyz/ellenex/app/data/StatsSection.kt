package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

// ─── İstatistik Bölümü ───

@Serializable
data class StatsSection(
    val available: Boolean = false,
    val updatedAt: String = "",
    val rows: List<StatRow> = emptyList()
)
