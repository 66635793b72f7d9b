/*
 * A serializable channel record that derives its catalog display and search fields from its own
 * values, with fallbacks, and can take in live status from a LiveItem.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ChannelItem(
    override val id: String = "",
    val no: String = "",
    val name: String = "",
    val genre: String = "",
    val cat: String = "kanal",
    val now: String = "",
    val next: String = "",
    val progress: Double = 0.0,
    val feature: Boolean = false,
    override val sources: List<StreamSource> = emptyList(),
    override val health: String = "unknown",
    override val live: Boolean = true,
    val group: String = "",
) : CatalogItem {
    /**
     * A blank name falls back to the id, so a channel with only an id still has a title.
     */
    override val displayTitle get() = name.ifBlank { id }
    override val displaySubtitle get() = genre.ifBlank { group }
    override val status get() = "live"
    override val category get() = "kanal"
    override val isChannel get() = true
    /**
     * For example, name "News", genre "Info" and an empty group give "news info " for lowercase
     * matching.
     */
    override val searchHaystack get() = listOf(name, genre, group).joinToString(" ").lowercase()

    /**
     * A null health or live on the LiveItem keeps this item's value; both source lists go to
     * mergeLive.
     */
    fun merge(live: LiveItem) = copy(
        sources = sources.mergeLive(live.sources),
        health = live.health ?: health,
        live = live.live ?: this.live,
    )
}
