/*
 * Merges live health and playability updates into stream sources, matched by id.
 */
package xyz.ellenex.app.data

/** beIN Sports 1 kanal adlarını eşleştirir. */
internal val BeinSportsOne = "^bein\\s+sports?\\s+1\\b".toRegex(RegexOption.IGNORE_CASE)
internal fun List<StreamSource>.mergeLive(updates: List<LiveSource>): List<StreamSource> {
    if (updates.isEmpty()) return this
    // With duplicate ids, the last update wins.
    val byId = updates.associateBy { it.id }
    return map { s ->
        val u = byId[s.id] ?: return@map s
        // Null update fields keep the current value.
        s.copy(health = u.health ?: s.health, playable = u.playable ?: s.playable)
    }
}
