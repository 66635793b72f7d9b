/*
 * Shared fields of matches and channels, so code can handle both through one sealed type.
 */
package xyz.ellenex.app.data

/** Maç veya kanal. */
sealed interface CatalogItem {
    val id: String
    val isChannel: Boolean
    val live: Boolean
    val category: String
    val status: String
    val health: String
    val displayTitle: String
    val displaySubtitle: String
    val searchHaystack: String
    val sources: List<StreamSource>
}
