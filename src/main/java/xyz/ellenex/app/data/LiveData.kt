package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

// Canlı veri: katalogdaki öğeler id ile eşlenip güncellenir.
@Serializable
data class LiveData(
    val at: Long = 0,                 // Catalog.at alanına yazılır
    val matches: List<LiveItem> = emptyList(),
    val channels: List<LiveItem> = emptyList(),
) {
    /** Id'si eşleşen öğeler canlı veriyle birleştirilir; eşleşmeyenler ya da birleştirmesi
     *  null dönenler aynen kalır. */
    fun applyTo(catalog: Catalog): Catalog {
        // With duplicate ids the last item wins, so only that one is merged.
        val byMatchId = matches.associateBy { it.id }
        val byChannelId = channels.associateBy { it.id }
        // The timestamp is replaced even when no catalog item matches.
        return catalog.copy(
            at = at,
            matches = catalog.matches.map { m -> byMatchId[m.id]?.let { m.merge(it) } ?: m },
            channels = catalog.channels.map { c -> byChannelId[c.id]?.let { c.merge(it) } ?: c },
        )
    }
}
