/*
 * Builds the home feed as one vertically scrolling list inside a Box. It reads the app, player and
 * update state passed in, keeps no state of its own, and reports every tap back through callbacks.
 * HomeScreen decides which rows appear and in what order: an offline notice, then either a loading
 * placeholder that ends the list or the player, update notice, live matches, channels and a teaser
 * card. Ad slots sit between these rows whenever adVariant is above zero. NowPlayingBar and
 * CornerTeaser are private cards placed in that list, and variant 3 also pins an ad over the
 * bottom of the list.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import java.util.Locale
import xyz.ellenex.app.AppUiState
import xyz.ellenex.app.PlayerUiState
import xyz.ellenex.app.R
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.UpdateState
import xyz.ellenex.app.ui.ads.AdPlaceholder
import xyz.ellenex.app.ui.ads.AdSlot
import xyz.ellenex.app.ui.components.EmptyState
import xyz.ellenex.app.ui.components.Eyebrow
import xyz.ellenex.app.ui.components.LoadingPane
import xyz.ellenex.app.ui.components.OfflineBanner
import xyz.ellenex.app.ui.components.SectionHeader
import xyz.ellenex.app.ui.components.SectionTitle
import xyz.ellenex.app.ui.components.SourceChipRow
import xyz.ellenex.app.ui.components.StatusChip
import xyz.ellenex.app.ui.components.UpdateBanner
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.cream2
import xyz.ellenex.app.ui.theme.fraunces
import xyz.ellenex.app.ui.theme.line
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.umber900

/**
 * The item shown in the player pane comes from looking up the player's item id in the catalog. It
 * falls back to selectedItem when there is no catalog or the lookup gives null, so current may
 * differ from what the player holds, or be null.
 */
@Composable
fun HomeScreen(
    state: AppUiState,
    playerState: PlayerUiState,
    player: ExoPlayer,
    selectedItem: CatalogItem?,
    updateState: UpdateState,
    onPlay: (CatalogItem) -> Unit,
    onOpenWatch: (CatalogItem) -> Unit,
    onTogglePlay: () -> Unit,
    onToggleMute: () -> Unit,
    onSelectSource: (String) -> Unit,
    onRetry: () -> Unit,
    onFullscreen: () -> Unit,
    onEnterPip: (() -> Unit)?,
    onRefresh: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenCorner: () -> Unit,
    adVariant: Int = 0,
    modifier: Modifier = Modifier
) {
    val catalog = state.catalog
    val current = catalog?.item(playerState.itemId) ?: selectedItem
    // Keeps only matches flagged live, at most 12 of them. For example, 20 matches with 5 live
    // gives 5 cards, and 30 live gives the first 12. orEmpty turns a missing catalog into an empty
    // list, so the later isNotEmpty check needs no null handling.
    val liveMatches = catalog?.matches?.filter { it.live }?.take(12).orEmpty()
    // Channels are capped at 12 the same way, and are empty when there is no catalog.
    val channels = catalog?.channels?.take(12).orEmpty()

    // The Box lets the variant 3 anchor ad, its second child, draw over the list and stay fixed
    // while the list scrolls.
    Box(modifier = modifier.fillMaxWidth()) {
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        // Variant 3 keeps room at the bottom for the anchored ad.
        contentPadding = PaddingValues(bottom = if (adVariant == 3) 104.dp else 26.dp)
    ) {
        // && binds tighter than ||, so the banner shows whenever the app is offline, or when an
        // error occurred and no catalog has loaded. An error while online with a cached catalog
        // shows no banner.
        if (state.offline || state.error != null && catalog == null) {
            item {
                // The message says the refresh failed when nothing is loaded, and that cached data
                // is shown when a catalog exists.
                OfflineBanner(
                    message = if (catalog == null) stringResource(R.string.refresh_failed) else stringResource(R.string.offline_cached),
                    onRefresh = onRefresh,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp)
                )
            }
        }

        // With no catalog, only the banner and skeleton render. Returning from the builder lambda
        // skips every later row, and lets the code below treat catalog as non-null.
        if (catalog == null) {
            item { Box(Modifier.fillMaxWidth().padding(vertical = 60.dp)) { LoadingPane() } }
            return@LazyColumn
        }

        // Any positive adVariant adds the top, feed and bottom slots. Only variant 3 adds the
        // anchored one.
        if (adVariant > 0) {
            item {
                AdPlaceholder(
                    variant = adVariant,
                    slot = AdSlot.HOME_TOP,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp)
                )
            }
        }

        // The player section appears only when the player reports media. current can still be null
        // here, so onPlay is wrapped to do nothing in that case.
        if (playerState.hasMedia) {
            item {
                Column(Modifier.padding(horizontal = 14.dp, vertical = 12.dp)) {
                    PlayerPane(
                        player = player,
                        state = playerState,
                        idleItem = current,
                        heroImageUrl = catalog.images.hero,
                        onStart = { current?.let(onPlay) },
                        onTogglePlay = onTogglePlay,
                        onToggleMute = onToggleMute,
                        onFullscreen = onFullscreen,
                        onRetry = onRetry,
                        onEnterPip = onEnterPip
                    )
                    Spacer(Modifier.height(10.dp))
                    // If the player is already on current, the chips show the player's sources and
                    // its selected id. Otherwise they show the item's own sources with nothing
                    // selected.
                    SourceChipRow(
                        sources = if (playerState.itemId == current?.id) playerState.sources else current?.sources.orEmpty(),
                        selectedId = if (playerState.itemId == current?.id) playerState.sourceId else null,
                        onSelect = { source ->
                            current?.let {
                                // Picking a source for an item that is not playing first starts
                                // that item, then applies the source id. This way the selection
                                // follows the play request instead of coming before it.
                                if (playerState.itemId != it.id) onPlay(it)
                                onSelectSource(source.id)
                            }
                        }
                    )
                    Spacer(Modifier.height(12.dp))
                    // NowPlayingBar needs a non-null item. Tapping it opens the watch screen for
                    // current.
                    if (current != null) {
                        NowPlayingBar(current, playerState) { onOpenWatch(current) }
                    }
                }
            }
        }

        // The banner appears only in the Available state. Tapping it goes to settings instead of
        // acting on the update here.
        if (updateState is UpdateState.Available) {
            item {
                UpdateBanner(
                    info = updateState.info,
                    onOpen = onOpenSettings,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp)
                )
            }
        }

        if (liveMatches.isNotEmpty()) {
            item {
                Column(Modifier.padding(top = 18.dp)) {
                    SectionHeader(
                        eyebrow = stringResource(R.string.on_air_now),
                        title = stringResource(R.string.live_matches),
                        modifier = Modifier.padding(horizontal = 14.dp),
                        live = true
                    )
                    Spacer(Modifier.height(12.dp))
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 14.dp),
                        horizontalArrangement = Arrangement.spacedBy(9.dp)
                    ) {
                        // Cards are keyed by id so they keep their identity when the list changes.
                        // Compose's lazy lists reject duplicate keys, so ids must be unique within
                        // the row.
                        items(liveMatches.size, key = MatchListKeyAt({ it.id }, liveMatches), itemContent = MatchListItemContent(liveMatches, onOpenWatch))
                    }
                }
            }
        }

        if (adVariant > 0) {
            item {
                AdPlaceholder(
                    variant = adVariant,
                    slot = AdSlot.HOME_FEED,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp)
                )
            }
        }

        // Once a catalog exists, the channels section always appears, with an empty-state message
        // in place of the row when there are no channels.
        item {
            Column(Modifier.padding(top = 30.dp)) {
                SectionHeader(
                    eyebrow = stringResource(R.string.channels_eyebrow),
                    title = stringResource(R.string.channels_title),
                    modifier = Modifier.padding(horizontal = 14.dp)
                )
                Spacer(Modifier.height(12.dp))
                if (channels.isEmpty()) {
                    EmptyState(stringResource(R.string.channels_empty), Modifier.padding(horizontal = 14.dp))
                } else {
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 14.dp),
                        horizontalArrangement = Arrangement.spacedBy(9.dp)
                    ) {
                        items(channels.size, key = ChannelListKeyAt({ it.id }, channels), itemContent = ChannelListItemContent(channels, onOpenWatch))
                    }
                }
            }
        }

        // CornerTeaser also returns early on a null catalog, but here the catalog is already known
        // to be present.
        item {
            CornerTeaser(
                state = state,
                onClick = onOpenCorner,
                modifier = Modifier.padding(start = 14.dp, top = 30.dp, end = 14.dp)
            )
        }

        if (adVariant > 0) {
            item {
                AdPlaceholder(
                    variant = adVariant,
                    slot = AdSlot.HOME_BOTTOM,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp)
                )
            }
        }
    }
    // The anchor ad is drawn outside the LazyColumn so it does not scroll. The 104dp bottom
    // padding set above lets the last rows scroll clear of it.
    if (adVariant == 3) {
        AdPlaceholder(
            variant = adVariant,
            slot = AdSlot.ANCHOR,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
    }
}

/**
 * A tappable summary card for the given item. Clip comes before background so the fill and ripple
 * follow the rounded corners. clickable comes before padding so the padded area is tappable too.
 */
@Composable
private fun NowPlayingBar(
    item: CatalogItem,
    state: PlayerUiState,
    onOpen: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .background(umber900)
            .border(1.dp, line, RoundedCornerShape(13.dp))
            .clickable(onClick = onOpen)
            .padding(horizontal = 13.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column the leftover width, so long titles ellipsize and the
        // arrow stays at the end.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                StatusChip(item.status, null)
                Spacer(Modifier.width(8.dp))
                // Locale.ROOT makes uppercasing independent of the device locale; under a Turkish
                // locale, for example, "i" would become a dotted capital.
                Text(
                    text = stringResource(R.string.now_playing).uppercase(Locale.ROOT),
                    color = muted,
                    style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.sp)
                )
            }
            Spacer(Modifier.height(6.dp))
            // The player's title is used only when media is loaded and the title is non-blank.
            // Otherwise the item's display title is shown. The subtitle below follows the same
            // rule.
            Text(
                text = if (state.hasMedia && state.title.isNotBlank()) state.title else item.displayTitle,
                color = cream,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = if (state.hasMedia && state.subtitle.isNotBlank()) state.subtitle else item.displaySubtitle,
                color = muted,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(Modifier.width(10.dp))
        Text(
            text = "›",
            color = amber,
            style = MaterialTheme.typography.headlineMedium
        )
    }
}

/**
 * Renders nothing when there is no catalog, because the composable returns before emitting any
 * layout.
 */
@Composable
private fun CornerTeaser(
    state: AppUiState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val catalog = state.catalog ?: return
    // The card's text is the first catalog quote, or a fixed string when the quote list is empty.
    val lede = catalog.quotes.firstOrNull() ?: stringResource(R.string.corner_lede)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(umber900)
            .border(1.dp, line, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(18.dp)
    ) {
        Eyebrow(stringResource(R.string.corner_eyebrow))
        Spacer(Modifier.height(9.dp))
        SectionTitle(stringResource(R.string.corner_title))
        Spacer(Modifier.height(10.dp))
        Text(
            text = lede,
            color = cream2,
            style = MaterialTheme.typography.bodyLarge.copy(
                fontStyle = FontStyle.Italic,
                fontFamily = fraunces,
                fontSize = 18.sp,
                lineHeight = 24.sp
            ),
            maxLines = 3,
            overflow = TextOverflow.Ellipsis
        )
        // The prediction row appears only when the derby prediction has visible text, and is
        // limited to two lines.
        if (catalog.derby.prediction.isNotBlank()) {
            Spacer(Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    text = stringResource(R.string.prediction).uppercase(Locale.ROOT),
                    color = amber,
                    style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.sp)
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = catalog.derby.prediction,
                    color = cream2,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // The arrow is appended before uppercasing. It has no case, so only the label text
        // changes.
        Text(
            text = (stringResource(R.string.corner_open) + " →").uppercase(Locale.ROOT),
            color = amber,
            style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp)
        )
    }
}
