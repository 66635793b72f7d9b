/*
 * Holds one sports match as a serializable catalog entry, deriving its title, subtitle, search
 * text and kickoff time from its own fields. merge folds a live update in, keeping current values
 * wherever the update gives null and combining stream sources through mergeLive.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding input with missing keys still yields a match, with status
 * "upcoming" and health "unknown".
 */
@Serializable
data class MatchItem(
    override val id: String = "",
    val cat: String = "futbol",
    val league: String = "",
    val home: String = "",
    val away: String = "",
    val homeShort: String = "",
    val awayShort: String = "",
    val time: String = "",
    val date: String = "",
    override val status: String = "upcoming",
    val clock: String = "",
    val period: String = "",
    val score: List<Int>? = null,
    val derby: Boolean = false,
    override val sources: List<StreamSource> = emptyList(),
    override val health: String = "unknown",
    override val live: Boolean = false,
    val group: String = "",
    val startTs: Double? = null,
    val competition: String = "",
    val matchState: String = "none",
    val streamActive: Boolean = false,
    val scoreId: Long? = null,
    val scoreSport: String? = null,
    val kickoffTs: Double? = null,
    val matchScore: Double? = null,
    val leagueKey: String? = null,
) : CatalogItem {
    override val category: String get() = cat
    override val isChannel: Boolean get() = false
    /**
     * Home alone when away is blank; home "A" and away "B" give "A – B".
     */
    override val displayTitle: String
        get() = if (away.isBlank()) home else "$home – $away"
    /**
     * Falls back to group when league is blank.
     */
    override val displaySubtitle: String get() = league.ifBlank { group }
    /**
     * Blank fields still add spaces; the joined text is lowercased.
     */
    override val searchHaystack: String
        get() = listOf(home, away, homeShort, awayShort, league, group, competition)
            .joinToString(" ").lowercase()

    /**
     * kickoffTs wins over startTs, else 0; toLong drops the fraction, so 1700000000.9 becomes
     * 1700000000.
     */
    val kickoffEpoch: Long get() = (kickoffTs ?: startTs ?: 0.0).toLong()

    // Overlays the non-null fields of a live update onto this match.
    fun merge(live: LiveItem): MatchItem = copy(
        status = live.status ?: status,
        clock = live.clock ?: clock,
        period = live.period ?: period,
        score = live.score ?: score,
        sources = sources.mergeLive(live.sources),
        health = live.health ?: health,
        live = live.live ?: this.live,
        matchState = live.matchState ?: matchState,
        streamActive = live.streamActive ?: streamActive,
    )
}
