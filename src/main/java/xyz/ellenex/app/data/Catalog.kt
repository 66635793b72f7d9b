/*
 * Holds the serializable catalog of matches, channels and site, image and quote settings, with
 * lookups that always check matches before channels.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/**
 * Maçları, kanalları ve site ayarlarını taşıyan katalog.
 */
@Serializable
data class Catalog(
    val lang: String = "tr",
    val at: Long = 0,
    val categories: List<Category> = emptyList(),
    val matches: List<MatchItem> = emptyList(),
    val channels: List<ChannelItem> = emptyList(),
    val derby: Derby = Derby(),
    val site: SiteSettings = SiteSettings(),
    /** Görsel ayarları. */
    val images: ImageSettings = ImageSettings(),
    /** Söz havuzu. */
    val quotes: List<String> = emptyList()
) {
    /**
     * Matches precede channels in the combined list.
     */
    fun allItems(): List<CatalogItem> = buildList {
        addAll(matches)
        addAll(channels)
    }

    /**
     * A null or blank id returns null without searching, and a match wins over a channel with the
     * same id.
     */
    fun item(id: String?): CatalogItem? =
        if (id.isNullOrBlank()) null
        else matches.firstOrNull { it.id == id } ?: channels.firstOrNull { it.id == id }

    fun defaultSelectionId(): String {
        // beIN SPORTS 1 öncelikli; oynatılabilir kaynağı olan kanal tercih edilir.
        channels.filter { BeinSportsOne.containsMatchIn(it.name) }
            .firstOrNull { it.sources.any { s -> s.playable } }
            ?.let { return it.id }
        // The fallback order after that is any matching channel, then the first live match, the
        // first match, the first channel, and otherwise an empty string.
        channels.firstOrNull { BeinSportsOne.containsMatchIn(it.name) }?.let { return it.id }
        matches.firstOrNull { it.live }?.id?.let { return it }
        matches.firstOrNull()?.id?.let { return it }
        return channels.firstOrNull()?.id.orEmpty()
    }

    fun liveCount(): Int = matches.count { it.live }
}
