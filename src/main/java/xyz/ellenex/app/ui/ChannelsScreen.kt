/*
 * Shows the channel catalog as a two-column lazy grid. Each full-width row spans both columns: the
 * header, then a loading, empty or channel-card body chosen from the catalog state. When adVariant
 * is positive, ad placeholders are placed between these rows. Channels are split so that the first
 * four cards come before a feed ad and the rest come after it. Variant 3 also pins an anchor ad
 * over the bottom of the Box.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.ellenex.app.AppUiState
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.ui.ads.AdPlaceholder
import xyz.ellenex.app.ui.ads.AdSlot
import xyz.ellenex.app.ui.components.ChannelCard

@Composable
fun ChannelsScreen(
    state: AppUiState,
    onOpenItem: (CatalogItem) -> Unit,
    adVariant: Int = 0,
    modifier: Modifier = Modifier,
) {
    // A null catalog becomes an empty list here, so the loading case below must test state.catalog
    // itself rather than channels.
    val channels = state.catalog?.channels.orEmpty()

    Box(modifier = modifier.fillMaxWidth()) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(bottom = if (adVariant == 3) 104.dp else 26.dp),
            verticalArrangement = Arrangement.spacedBy(9.dp),
            horizontalArrangement = Arrangement.spacedBy(9.dp),
        ) {
            item(span = { GridItemSpan(2) }, content = ChannelsScreenItems.Grid.headerItem)

            // Any positive variant shows the top, feed and bottom slots. Zero or a negative value
            // shows none of them.
            if (adVariant > 0) {
                item(span = { GridItemSpan(2) }) {
                    AdPlaceholder(
                        variant = adVariant,
                        slot = AdSlot.CHANNELS_TOP,
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 4.dp),
                    )
                }
            }
            // A null catalog means the data is not loaded yet and shows the loading row. A loaded
            // catalog with no channels shows the empty row.
            if (state.catalog == null) {
                item(span = { GridItemSpan(2) }, content = ChannelsScreenItems.Grid.loadingItem)
            } else if (channels.isEmpty()) {
                item(span = { GridItemSpan(2) }, content = ChannelsScreenItems.Grid.emptyItem)
            } else {
                // With 10 channels, cards 0 to 3 fill two rows, the feed ad spans the third row
                // and the other 6 follow. With 3 channels, remaining is empty and the feed ad
                // comes straight after them.
                val firstSection = channels.take(4)
                val remaining = channels.drop(4)
                // Both sections key cards by id, so ids must be unique across the whole list,
                // because a lazy grid rejects duplicate keys.
                items(firstSection, key = { it.id }) { channel ->
                    ChannelCard(
                        channel = channel,
                        onClick = { onOpenItem(channel) },
                        modifier = Modifier.padding(horizontal = 5.dp),
                    )
                }
                if (adVariant > 0) {
                    item(span = { GridItemSpan(2) }) {
                        AdPlaceholder(
                            variant = adVariant,
                            slot = AdSlot.CHANNELS_FEED,
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 4.dp),
                        )
                    }
                }
                items(remaining, key = { it.id }) { channel ->
                    ChannelCard(
                        channel = channel,
                        onClick = { onOpenItem(channel) },
                        modifier = Modifier.padding(horizontal = 5.dp),
                    )
                }
            }
            if (adVariant > 0) {
                item(span = { GridItemSpan(2) }) {
                    AdPlaceholder(
                        variant = adVariant,
                        slot = AdSlot.CHANNELS_BOTTOM,
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                    )
                }
            }
            item(span = { GridItemSpan(2) }, content = ChannelsScreenItems.Grid.spacerItem)
        }
        // The anchor ad is a sibling of the grid inside the Box, so it stays fixed at the bottom
        // while the grid content scrolls beneath it.
        if (adVariant == 3) {
            AdPlaceholder(
                variant = adVariant,
                slot = AdSlot.ANCHOR,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
    }
}
