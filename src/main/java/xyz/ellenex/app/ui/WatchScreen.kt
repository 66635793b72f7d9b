package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import xyz.ellenex.app.AppContainer
import xyz.ellenex.app.AppUiState
import xyz.ellenex.app.PlayerUiState
import xyz.ellenex.app.R
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.ui.ads.AdPlaceholder
import xyz.ellenex.app.ui.ads.AdSlot
import xyz.ellenex.app.ui.components.EmptyState
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.cream

/**
 * Shows one catalog entity with its player content, a header and, for ad variant 3, an anchor ad
 * docked at the bottom.
 */
@Composable
fun WatchScreen(
    entityId: String,
    state: AppUiState,
    playerState: PlayerUiState,
    player: ExoPlayer,
    container: AppContainer,
    onBack: () -> Unit,
    onPlay: (CatalogItem) -> Unit,
    onTogglePlay: () -> Unit,
    onToggleMute: () -> Unit,
    onSelectSource: (String) -> Unit,
    onRetry: () -> Unit,
    onFullscreen: () -> Unit,
    onEnterPip: (() -> Unit)?,
    onOpenItem: (CatalogItem) -> Unit,
    onOpenSettings: () -> Unit,
    adVariant: Int = 0,
    autoPlay: Boolean = true,
    sampleLabel: String? = null,
) {
    // Keeps the last item found for this entity while the catalog no longer resolves it.
    var lastItem by remember(entityId) { mutableStateOf<CatalogItem?>(null) }
    // Null while the catalog is still loading or no longer lists this entity. The fallback below
    // covers the second case.
    val item = state.catalog?.item(entityId)
    // Keyed on the id, so the effect runs only when the found item changes. A null result never
    // clears lastItem.
    LaunchedEffect(item?.id) { if (item != null) lastItem = item }
    val resolvedItem = item ?: lastItem
    // Rerun only when the shown item or autoPlay changes. playerState is read when the effect runs
    // and is not a key, so player updates alone never restart it.
    LaunchedEffect(resolvedItem?.id, autoPlay) {
        // Skips onPlay when the player already holds this item, so playback is not restarted when
        // the screen is shown again.
        if (autoPlay && resolvedItem != null && playerState.itemId != resolvedItem.id) {
            onPlay(resolvedItem)
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(
                    Icons.AutoMirrored.Default.ArrowBack,
                    contentDescription = stringResource(R.string.back),
                    tint = amber,
                )
            }
            Text(
                text = resolvedItem?.displayTitle ?: stringResource(R.string.watch),
                color = cream,
                style = MaterialTheme.typography.titleMedium.copy(
                    fontWeight = FontWeight.Bold,
                ),
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            IconButton(onClick = onOpenSettings) {
                Icon(
                    Icons.Default.Settings,
                    contentDescription = stringResource(R.string.settings),
                    tint = cream,
                )
            }
        }

        if (sampleLabel != null) {
            Text(
                text = sampleLabel.uppercase(),
                color = amber,
                style = MaterialTheme.typography.labelSmall.copy(
                    letterSpacing = 1.4.sp,
                ),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
            )
        }

        // A null catalog means it has not loaded yet. A loaded catalog without the item means the
        // match is unavailable.
        if (resolvedItem == null) {
            when {
                state.catalog == null -> {
                    EmptyState(stringResource(R.string.connecting))
                }
                else -> {
                    EmptyState(stringResource(R.string.match_unavailable))
                }
            }
            // Leaves the column early, so no player or list is built without an item.
            return@Column
        }

        // weight(1f) lets the list area fill the height left under the header and label.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Variant 3 reserves extra bottom space for the anchor ad docked below the list.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                contentPadding =
                    PaddingValues(bottom = if (adVariant == 3) 104.dp else 28.dp),
            ) {
            watchScreenContent(
                adVariant, resolvedItem, player, playerState, state, onPlay,
                onTogglePlay, onToggleMute, onFullscreen, onRetry, onEnterPip,
                onSelectSource, container, onOpenItem,
            )
            } // LazyColumn

            // Variant 3: anchor ad docked at the bottom of the screen.
            if (adVariant == 3) {
                // Drawn after the list so it sits on top. The 104.dp bottom padding lets the last
                // rows scroll clear of it.
                AdPlaceholder(adVariant, AdSlot.ANCHOR, Modifier.align(Alignment.BottomCenter))
            }
        }
    }
}
