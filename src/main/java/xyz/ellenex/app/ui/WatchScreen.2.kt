package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import xyz.ellenex.app.AppContainer
import xyz.ellenex.app.AppUiState
import xyz.ellenex.app.PlayerUiState
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.ChannelItem
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.data.StreamSource
import xyz.ellenex.app.ui.ads.AdPlaceholder
import xyz.ellenex.app.ui.ads.AdSlot
import xyz.ellenex.app.ui.components.SourceChipRow

// Lazy list content of the watch screen: the player section, ads (only when adIndex > 0)
// and the match or channel specific sections.
internal fun LazyListScope.watchScreenItems(
    adIndex: Int,
    watchItem: CatalogItem,
    player: ExoPlayer,
    playerState: PlayerUiState,
    state: AppUiState,
    onPlayItem: (CatalogItem) -> Unit,
    onRetry: () -> Unit,
    onOpenExternal: () -> Unit,
    onToggleFullscreen: () -> Unit,
    onToggleLandscape: () -> Unit,
    onDismissPlayerError: () -> Unit,
    onSourceSelect: (String) -> Unit,
    container: AppContainer,
    onItemSelect: (CatalogItem) -> Unit,
) {
    item {
        WatchPlayerSection(
            player,
            playerState,
            watchItem,
            state,
            onPlayItem,
            onRetry,
            onOpenExternal,
            onToggleFullscreen,
            onToggleLandscape,
            onDismissPlayerError,
            adIndex,
            onSourceSelect,
        )
    }
    // An adIndex of zero or below shows no ads in any slot. The same index is passed to all three
    // slots.
    if (adIndex > 0) {
        item {
            AdPlaceholder(adIndex, AdSlot.WATCH_FEED, Modifier.padding(horizontal = 12.dp, vertical = 12.dp))
        }
    }
    // Catalog items that are neither matches nor channels get no extra sections below the player.
    when (watchItem) {
        is MatchItem -> {
            item {
                MatchCenter(watchItem, container, Modifier.padding(horizontal = 12.dp, vertical = 16.dp))
            }
            item { OtherMatches(watchItem, state, onItemSelect) }
        }
        is ChannelItem -> {
            item { OtherChannels(watchItem, state, onItemSelect) }
        }
    }
    if (adIndex > 0) {
        item {
            AdPlaceholder(adIndex, AdSlot.WATCH_BOTTOM, Modifier.padding(horizontal = 12.dp, vertical = 16.dp))
        }
    }
}

// Player pane, source chips and the item header. The player state only applies when it
// belongs to the shown item; otherwise an empty state and the item's own sources are used.
@Composable
private fun WatchPlayerSection(
    player: ExoPlayer,
    playerState: PlayerUiState,
    item: CatalogItem,
    state: AppUiState,
    onPlayItem: (CatalogItem) -> Unit,
    onRetry: () -> Unit,
    onOpenExternal: () -> Unit,
    onToggleFullscreen: () -> Unit,
    onToggleLandscape: () -> Unit,
    onDismissPlayerError: () -> Unit,
    adIndex: Int,
    onSourceSelect: (String) -> Unit,
) {
    Column(Modifier.padding(horizontal = 12.dp)) {
        // A player state left over from another item (its error, loading or sources) must not show
        // here, so an empty PlayerUiState is used unless itemId matches.
        val paneState = if (playerState.itemId == item.id) playerState else PlayerUiState()
        val hero = state.catalog?.images?.hero
        // Keeping the same lambda across recompositions avoids needless recomposition of
        // PlayerPane. A new lambda is made only when onPlayItem or item changes.
        val onPlay = remember(onPlayItem, item) { { onPlayItem(item) } }
        PlayerPane(
            player,
            paneState,
            item,
            hero,
            onPlay,
            onRetry,
            onOpenExternal,
            onToggleFullscreen,
            onToggleLandscape,
            onDismissError = onDismissPlayerError,
        )
        if (adIndex > 0) {
            Spacer(Modifier.height(10.dp))
            AdPlaceholder(adIndex, AdSlot.WATCH_BELOW_PLAYER)
        }
        Spacer(Modifier.height(10.dp))
        val sources = if (playerState.itemId == item.id) playerState.sources else item.sources
        // A source id is only marked as selected while the player is on this item. Before that, no
        // chip is highlighted.
        val selectedSourceId = if (playerState.itemId == item.id) playerState.sourceId else null
        // Keyed on playerState so the itemId check inside sees the current item. Without it, a
        // stale lambda could skip or repeat onPlayItem.
        val onSourceClick = remember(playerState, item, onPlayItem, onSourceSelect) {
            { source: StreamSource ->
                // Start the item first when the player is still on another one.
                if (playerState.itemId != item.id) {
                    // This runs before onSourceSelect so the chosen source id is applied after the
                    // switch to this item, not to the item still playing.
                    onPlayItem(item)
                }
                onSourceSelect(source.id)
            }
        }
        SourceChipRow(sources, selectedSourceId, onSourceClick)
        Spacer(Modifier.height(14.dp))
        when (item) {
            is MatchItem -> MatchHeader(item)
            is ChannelItem -> ChannelHeader(item)
            else -> {}
        }
    }
}
