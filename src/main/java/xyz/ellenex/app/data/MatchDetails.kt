package xyz.ellenex.app.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

// Bir maçın tüm bölümleriyle birlikte detayı.
@Serializable
data class MatchDetails(
    val id: String = "",
    val sport: String = "",
    val scoreId: Long? = null,
    val leagueId: String = "",
    val league: String = "",
    val home: String = "",
    val away: String = "",
    val state: Int? = null,
    val status: String = "",
    val matchState: String = "",
    val score: List<Int>? = null,
    val ht: List<Int>? = null,
    val clock: String = "",
    val period: String = "",
    val kickoffTs: Double? = null,
    val updatedAt: String = "",

    val referee: String = "",
    val weather: JsonElement? = null,

    val stats: StatsSection? = null,
    val lineup: LineupSection? = null,
    val standings: JsonElement? = null,
    val preview: PreviewSection? = null,
    val odds: OddsSection? = null,
    val periods: JsonElement? = null,
    val timeline: JsonElement? = null,
) {
    // İstatistik, önizleme, oran veya kadro bölümlerinden biri mevcutsa true döner.
    fun hasAnyDetail(): Boolean =
        stats?.available == true ||
            preview?.available == true ||
            odds?.available == true ||
            lineup?.available == true
}
