package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import xyz.ellenex.app.AppUiState
import xyz.ellenex.app.R
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.ChannelItem
import xyz.ellenex.app.ui.theme.Amber

@Composable
private fun OtherChannels(
    item: ChannelItem,
    state: AppUiState,
    onOpenItem: (CatalogItem) -> Unit,
) {
    // Excludes the channel being watched and keeps at most the first 10 others; a null catalog or
    // channel list gives an empty list.
    val channels = state.catalog?.channels?.filter { it.id != item.id }?.take(10).orEmpty()
    // With no other channels, the whole section, title included, is left out.
    if (channels.isEmpty()) return
    Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 18.dp)) {
        Text(stringResource(R.string.channels_title).uppercase(), style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.4.sp), color = Amber)
        Spacer(Modifier.height(9.dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(9.dp)) {
            // Items are keyed by id, so ids must be unique within the list or LazyRow throws.
            items(channels, key = { it.id }) { channel ->
                CompactChannelCard(channel = channel, active = false, onClick = { onOpenItem(channel) })
            }
        }
    }
}
