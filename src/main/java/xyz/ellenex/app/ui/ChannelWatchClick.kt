/*
 * Click handler bound to one channel; invoking it passes that channel to onOpenWatch, which the
 * compiler accepts only because ChannelItem is a CatalogItem.
 */
package xyz.ellenex.app.ui

import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.ChannelItem

internal class ChannelWatchClick(
    private val onOpenWatch: (CatalogItem) -> Unit,
    private val channel: ChannelItem,
) : () -> Unit {
    override fun invoke() {
        onOpenWatch(channel)
    }
}
