/*
 * Builds the per-index content lambda for a lazy list of channel cards, each 168 dp wide, that
 * opens the tapped channel through the given callback.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.ChannelItem
import xyz.ellenex.app.ui.components.ChannelCard

private fun otherChannelItemContent(
    items: List<ChannelItem>,
    onOpenItem: (CatalogItem) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    val onClick = remember(onOpenItem, item) { { onOpenItem(item) } }
    ChannelCard(channel = item, onClick = onClick, modifier = Modifier.width(168.dp))
}
