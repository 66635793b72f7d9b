/*
 * Click handler bound to one match; invoking it passes that match to onOpenWatch, which the
 * compiler accepts only because MatchItem is a CatalogItem.
 */
package xyz.ellenex.app.ui

import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.MatchItem

internal class MatchWatchClick(
    private val onOpenWatch: (CatalogItem) -> Unit,
    private val match: MatchItem,
) : () -> Unit {
    override fun invoke() {
        onOpenWatch(match)
    }
}
