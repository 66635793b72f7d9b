/*
 * Builds the lazy-list row body for channels: the index picks the channel, which gets a remembered
 * watch handler and a card 176 dp wide.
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

fun ChannelListItemContent(
  items: List<ChannelItem>,
  onOpenWatch: (CatalogItem) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
  val channel = items[index]
  val onWatch: () -> Unit = remember(onOpenWatch, channel) { ChannelWatchClick(onOpenWatch, channel) }
  ChannelCard(
    channel,
    onWatch,
    Modifier.width(176.dp),
  )
}
