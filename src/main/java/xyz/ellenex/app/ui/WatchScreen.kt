/*
 * Builds the watch screen for one catalog entity: a top bar, the player with its source chips and
 * item header, optional ad slots, and match or channel sections below. WatchScreen looks up the
 * item in the catalog state and keeps the last one it found while the catalog stops returning it.
 * When autoplay is on and the player holds a different item, it asks the caller to start playback.
 * It then fills a LazyColumn through watchScreenContent, which adds MatchCenter and OtherMatches
 * for a MatchItem or OtherChannels for a ChannelItem. MatchCenter polls details from the
 * container's repository and offers a tab only for each section that reports data. Playback
 * changes go out through the callbacks passed in, while AppUiState and PlayerUiState are only read
 * here.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import xyz.ellenex.app.AppContainer
import xyz.ellenex.app.AppUiState
import xyz.ellenex.app.PlayerUiState
import xyz.ellenex.app.R
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.ChannelItem
import xyz.ellenex.app.data.LineupPlayer
import xyz.ellenex.app.data.LineupSection
import xyz.ellenex.app.data.MatchDetails
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.data.OddsSection
import xyz.ellenex.app.data.PreviewSection
import xyz.ellenex.app.data.StatRow
import xyz.ellenex.app.data.StreamSource
import xyz.ellenex.app.ui.ads.AdPlaceholder
import xyz.ellenex.app.ui.ads.AdSlot
import xyz.ellenex.app.ui.components.EmptyState
import xyz.ellenex.app.ui.components.PreviewSideCard
import xyz.ellenex.app.ui.components.SourceChipRow
import xyz.ellenex.app.ui.components.StatRowView
import xyz.ellenex.app.ui.components.StatusChip
import xyz.ellenex.app.ui.components.TicketCard
import xyz.ellenex.app.ui.theme.Amber
import xyz.ellenex.app.ui.theme.Cream
import xyz.ellenex.app.ui.theme.Line2
import xyz.ellenex.app.ui.theme.Muted
import xyz.ellenex.app.ui.theme.Umber800
import xyz.ellenex.app.ui.theme.Umber900
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.amberInk
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.cream2
import xyz.ellenex.app.ui.theme.line
import xyz.ellenex.app.ui.theme.line2
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.teal
import xyz.ellenex.app.ui.theme.tomato
import xyz.ellenex.app.ui.theme.umber900
import xyz.ellenex.app.util.ErsoyTime

/**
 * Root composable of the screen. entityId selects the item. An adVariant above zero turns on the
 * in-list ad slots, and variant 3 also docks an anchor ad. A non-null sampleLabel adds an
 * uppercase caption under the top bar. The ExoPlayer and container are only handed down, to the
 * player pane and the match center.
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
    // Null both when no catalog has arrived yet and when the catalog's item lookup returns null
    // for this id.
    val item = state.catalog?.item(entityId)
    // Keyed by the id, so lastItem changes only when a different item resolves, and a null item
    // leaves the remembered one in place. The effect runs after composition, so on the first frame
    // that resolves an item, the value comes from item and not from lastItem.
    LaunchedEffect(item?.id) { if (item != null) lastItem = item }
    // Example: the item resolves, then a catalog refresh drops it. item becomes null but
    // resolvedItem keeps the earlier value, so the screen keeps showing it instead of the
    // unavailable state. lastItem is remembered per entityId, so opening another entity starts
    // again from null.
    val resolvedItem = item ?: lastItem
    // Runs on the first composition and again only when the resolved id or autoPlay changes, not
    // on every player-state change. The itemId check avoids restarting an item the player already
    // holds, for example when the screen reopens on the item that is still playing. playerState
    // here is the value from the composition that launched the effect.
    LaunchedEffect(resolvedItem?.id, autoPlay) {
        if (autoPlay && resolvedItem != null && playerState.itemId != resolvedItem.id) {
            onPlay(resolvedItem)
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Top bar: the title takes the width left between the two icon buttons through weight(1f)
        // and is cut to one ellipsized line. Until an item resolves, it shows the generic watch
        // label.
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

        // Drawn before the null check below, so the caption also shows over the connecting and
        // unavailable states.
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

        // Without an item, nothing further is drawn. A missing catalog counts as still connecting,
        // while a loaded catalog without this id shows the unavailable state. return@Column leaves
        // only this Column's content lambda.
        if (resolvedItem == null) {
            when {
                state.catalog == null -> {
                    EmptyState(stringResource(R.string.connecting))
                }
                else -> {
                    EmptyState(stringResource(R.string.match_unavailable))
                }
            }
            return@Column
        }

        // weight(1f) gives the list the height left under the top bar and caption, and the Box
        // gives the docked ad an area to align against.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Variant 3 reserves extra bottom space for the anchor ad docked below the list.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                contentPadding =
                    PaddingValues(bottom = if (adVariant == 3) 104.dp else 28.dp),
            ) {
            // Runs inside the LazyColumn's LazyListScope. resolvedItem is non-null here because
            // the null case returned above, so it passes as a plain CatalogItem.
            watchScreenContent(
                adVariant, resolvedItem, player, playerState, state, onPlay,
                onTogglePlay, onToggleMute, onFullscreen, onRetry, onEnterPip,
                onSelectSource, container, onOpenItem,
            )
            } // LazyColumn

            // Variant 3: anchor ad docked at the bottom of the screen.
            if (adVariant == 3) {
                // Aligned to BottomCenter inside the Box, so it overlays the bottom of the list
                // instead of taking layout space below it.
                AdPlaceholder(adVariant, AdSlot.ANCHOR, Modifier.align(Alignment.BottomCenter))
            }
        }
    }
}

// Lazy list content of the watch screen: the player section, ads (only when adVariant > 0)
// and the match or channel specific sections.
internal fun LazyListScope.watchScreenContent(
    adVariant: Int,
    watchItem: CatalogItem,
    player: ExoPlayer,
    playerState: PlayerUiState,
    state: AppUiState,
    onPlayItem: (CatalogItem) -> Unit,
    onTogglePlay: () -> Unit,
    onToggleMute: () -> Unit,
    onFullscreen: () -> Unit,
    onRetry: () -> Unit,
    onEnterPip: (() -> Unit)?,
    onSelectSource: (String) -> Unit,
    container: AppContainer,
    onOpenItem: (CatalogItem) -> Unit,
) {
    // The player section is always the first list item, so it scrolls away with the rest of the
    // content rather than staying pinned.
    item {
        WatchPlayerSection(
            player,
            playerState,
            watchItem,
            state,
            onPlayItem,
            onTogglePlay,
            onToggleMute,
            onFullscreen,
            onRetry,
            onEnterPip,
            adVariant,
            onSelectSource,
        )
    }
    // An adVariant of zero or below shows no ads in any slot. The same variant is passed to all
    // three slots.
    if (adVariant > 0) {
        // The feed ad sits between the player section and the match or channel sections.
        item {
            AdPlaceholder(adVariant, AdSlot.WATCH_FEED, Modifier.padding(horizontal = 12.dp, vertical = 12.dp))
        }
    }
    // A CatalogItem that is neither a match nor a channel adds no sections, leaving the player
    // section and any ads.
    when (watchItem) {
        is MatchItem -> {
            item {
                // MatchCenter fetches its own details through the container. Its remembered state
                // lives inside this lazy item and is keyed by the match id.
                MatchCenter(watchItem, container, Modifier.padding(horizontal = 12.dp, vertical = 16.dp))
            }
            item { OtherMatches(watchItem, state, onOpenItem) }
        }
        is ChannelItem -> {
            item { OtherChannels(watchItem, state, onOpenItem) }
        }
    }
    // The bottom ad comes after every section, so for a channel it follows the other-channels row.
    if (adVariant > 0) {
        item {
            AdPlaceholder(adVariant, AdSlot.WATCH_BOTTOM, Modifier.padding(horizontal = 12.dp, vertical = 16.dp))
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
    onTogglePlay: () -> Unit,
    onToggleMute: () -> Unit,
    onFullscreen: () -> Unit,
    onRetry: () -> Unit,
    onEnterPip: (() -> Unit)?,
    adVariant: Int,
    onSelectSource: (String) -> Unit,
) {
    Column(Modifier.padding(horizontal = 12.dp)) {
        // A default PlayerUiState is used whenever the player holds another item, so the pane does
        // not show that item's progress or errors. Example: the player is on item A and this
        // screen shows B, so the pane for B gets the default state.
        val paneState = if (playerState.itemId == item.id) playerState else PlayerUiState()
        // Null when the catalog, its images or the hero entry is null, because the safe-call chain
        // stops at the first null.
        val hero = state.catalog?.images?.hero
        // Remembered per onPlayItem and item, so PlayerPane gets the same lambda instance across
        // recompositions unless one of them changes.
        val onPlay = remember(onPlayItem, item) { { onPlayItem(item) } }
        PlayerPane(
            player,
            paneState,
            item,
            hero,
            onPlay,
            onTogglePlay,
            onToggleMute,
            onFullscreen,
            onRetry,
            onEnterPip = onEnterPip,
        )
        // The spacer sits inside the check, so with ads off no extra gap is left above the source
        // chips.
        if (adVariant > 0) {
            Spacer(Modifier.height(10.dp))
            AdPlaceholder(adVariant, AdSlot.WATCH_BELOW_PLAYER)
        }
        Spacer(Modifier.height(10.dp))
        // Uses the same ownership test as paneState. The chips list the player's sources and mark
        // its current one only while it holds this item; otherwise they list the item's own
        // sources with none selected.
        val sources = if (playerState.itemId == item.id) playerState.sources else item.sources
        val selectedSourceId = if (playerState.itemId == item.id) playerState.sourceId else null
        // playerState is one of the keys, so the lambda is rebuilt after the player switches items
        // and the itemId test inside it sees the current holder.
        val onSourceClick = remember(playerState, item, onPlayItem, onSelectSource) {
            { source: StreamSource ->
                // Start the item first when the player is still on another one.
                if (playerState.itemId != item.id) {
                    // This runs before onSelectSource so the chosen source id is applied after the
                    // switch to this item, not to the item still playing.
                    onPlayItem(item)
                }
                // When the player already holds this item, a chip tap only switches the source.
                onSelectSource(source.id)
            }
        }
        SourceChipRow(sources, selectedSourceId, onSourceClick)
        Spacer(Modifier.height(14.dp))
        // Item types other than match and channel get no header card.
        when (item) {
            is MatchItem -> MatchHeader(item)
            is ChannelItem -> ChannelHeader(item)
            else -> {}
        }
    }
}

// MatchHeader lays out the league line, the two teams, the score or kickoff
// time, and the match status.

@Composable
private fun MatchHeader(item: MatchItem) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(15.dp))
            .background(umber900)
            .border(1.dp, line2, RoundedCornerShape(15.dp))
            .padding(16.dp),
    ) {
        // League + status chip
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Uses the group when the league is blank. weight(1f) pushes the optional star and the
            // status chip to the end of the row.
            Text(
                (item.league.ifBlank { item.group }).uppercase(),
                color = amber,
                style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // A derby gets a star glyph between the league label and the status chip.
            if (item.derby) {
                Text(
                    "\u2605",
                    color = amber,
                    fontSize = 13.sp,
                )
                Spacer(Modifier.width(6.dp))
            }
            StatusChip(status = item.status, clock = item.clock)
        }
        Spacer(Modifier.height(14.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    item.home,
                    color = cream,
                    style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.ExtraBold, lineHeight = 24.sp),
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    item.away,
                    color = cream,
                    style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.ExtraBold, lineHeight = 24.sp),
                )
            }
            // The right column mirrors the two name rows: two stacked score lines when a score
            // exists, otherwise a single kickoff line.
            Column(horizontalAlignment = Alignment.End) {
                when {
                    // The score is read by position, 0 for home and 1 for away. A score with fewer
                    // than two entries shows an en dash for the missing side, so [2] renders as 2
                    // over an en dash. Without a score, a non-blank time string is shown as given,
                    // otherwise the text ErsoyTime.kickoff builds from kickoffEpoch. The tnum
                    // feature keeps the digits tabular so the lines align.
                    item.score != null -> {
                        Text(
                            "${item.score.getOrNull(0) ?: "\u2013"}",
                            color = amber,
                            style = MaterialTheme.typography.headlineMedium.copy(
                                fontWeight = FontWeight.ExtraBold,
                                fontFeatureSettings = "tnum",
                            ),
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            "${item.score.getOrNull(1) ?: "\u2013"}",
                            color = amber,
                            style = MaterialTheme.typography.headlineMedium.copy(
                                fontWeight = FontWeight.ExtraBold,
                                fontFeatureSettings = "tnum",
                            ),
                        )
                    }
                    else -> {
                        // kickoff
                        Text(
                            item.time.ifBlank { ErsoyTime.kickoff(item.kickoffEpoch) },
                            color = amber,
                            style = MaterialTheme.typography.headlineSmall.copy(
                                fontWeight = FontWeight.ExtraBold,
                                fontFeatureSettings = "tnum",
                            ),
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        // Live shows the clock when one is set, or the plain live label otherwise. Upcoming with a
        // positive kickoffEpoch formats through ErsoyTime.kickoff with the time string as the
        // second argument; otherwise it puts the time string into the today text. Any other
        // status, unknown ones included, reads as finished.
        val statusText = when (item.status) {
            "live" -> if (item.clock.isNotBlank()) stringResource(R.string.status_live_clock, item.clock) else stringResource(R.string.live)
            "upcoming" -> if (item.kickoffEpoch > 0L)
                stringResource(R.string.status_starts, ErsoyTime.kickoff(item.kickoffEpoch, item.time))
            else stringResource(R.string.status_today, item.time)
            else -> stringResource(R.string.status_finished)
        }
        Text(
            statusText,
            color = muted,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

// Channel header card of the watch screen: channel number, name, genre and a 24/7 label.
@Composable
private fun ChannelHeader(item: ChannelItem) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(15.dp))
            .background(Umber900)
            .border(1.dp, Line2, RoundedCornerShape(15.dp))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "${item.no.ifBlank { "•" }} · ${stringResource(R.string.channel)}",
                style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.3.sp),
                color = Amber,
            )
            // The weighted spacer pushes the 24/7 label to the right edge.
            Spacer(Modifier.weight(1f))
            Text(
                stringResource(R.string.channels_247),
                style = MaterialTheme.typography.labelSmall,
                color = Muted,
            )
        }
        Spacer(Modifier.height(10.dp))
        Text(
            item.name,
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.ExtraBold),
            color = Cream,
        )
        // Falls back to the group when no genre is set
        Text(
            item.genre.ifBlank { item.group },
            style = MaterialTheme.typography.bodySmall,
            color = Muted,
        )
    }
}

/**
 * Match detail panel. It polls the repository for this match's details and shows them in tabs, one
 * for each section that reports available. details, loading and failed are remembered per id, so
 * moving to another match resets them. rememberSaveable keeps the chosen tab across activity
 * recreation.
 */
@Composable
private fun MatchCenter(item: MatchItem, container: AppContainer, modifier: Modifier = Modifier) {
    val id = item.id
    var details by remember(id) { mutableStateOf<MatchDetails?>(null) }
    // Starts true and becomes false after the first fetch attempt ends, whether it succeeded or
    // failed. Nothing sets it back to true.
    var loading by remember(id) { mutableStateOf(true) }
    var failed by remember(id) { mutableStateOf(false) }
    var tab by rememberSaveable(item.id) { mutableStateOf("stats") }

    // Poll the details, more often while the match is live.
    LaunchedEffect(id) {
        // Loops until the effect's coroutine is cancelled, which happens when the id changes or
        // MatchCenter leaves composition.
        while (isActive) {
            try {
                // A successful fetch replaces details and clears failed. A failure keeps the last
                // details, so an earlier result stays on screen and failed only matters while
                // details are still null.
                details = container.repository.details(id)
                failed = false
            } catch (e: Exception) {
                failed = true
            }
            loading = false
            // Counts as live if either the fetched details or the list item says so. Example: a
            // match marked live in the catalog polls every 10 s even before any details arrive;
            // otherwise polling runs every 30 s. item is the value captured when this id's effect
            // started.
            val inPlay = details?.matchState == "inplay" || item.matchState == "inplay" || item.status == "live"
            delay(if (inPlay) 10_000 else 30_000)
        }
    }

    val current = details
    // Only sections whose available flag is true get a tab, in the fixed order stats, preview,
    // odds, lineup. With no details the list is empty.
    val tabs = listOfNotNull(
        DetailTab("stats", R.string.stats).takeIf { current?.stats?.available == true },
        DetailTab("preview", R.string.preview).takeIf { current?.preview?.available == true },
        DetailTab("odds", R.string.odds).takeIf { current?.odds?.available == true },
        DetailTab("lineup", R.string.lineups).takeIf { current?.lineup?.available == true },
    )

    // If the current tab is not among the offered ones, it moves to the first offered tab. With no
    // tabs it is left unchanged. Example: a saved "odds" tab while only stats is available becomes
    // "stats".
    LaunchedEffect(tabs) {
        if (tabs.isNotEmpty() && tabs.none { it.id == tab }) {
            tab = tabs.first().id
        }
    }

    Column(modifier = modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.match_center).uppercase(), color = amber, style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.4.sp))
            Spacer(Modifier.weight(1f))
            // The connecting hint shows only until the first fetch attempt ends.
            if (loading) Text(stringResource(R.string.connecting), color = muted, style = MaterialTheme.typography.labelSmall)
        }
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            // Tab pills: the selected one is filled amber with amberInk text. A tap only changes
            // the tab and does not trigger a fetch.
            tabs.forEach { t ->
                val selected = tab == t.id
                Text(
                    stringResource(t.label).uppercase(),
                    color = if (selected) amberInk else cream2,
                    style = MaterialTheme.typography.labelMedium.copy(letterSpacing = 0.7.sp),
                    modifier = Modifier
                        .clip(RoundedCornerShape(999.dp))
                        .background(if (selected) amber else Color.Transparent)
                        .border(1.dp, if (selected) amber else line2, RoundedCornerShape(999.dp))
                        .clickable { tab = t.id }
                        .padding(horizontal = 12.dp, vertical = 7.dp),
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        // Checked in order. With no details yet, loading shows connecting and a finished attempt
        // shows no details. Once details exist, failures no longer matter and the chosen tab
        // renders. tab can still name an unavailable tab until the effect above corrects it, which
        // is why the tabs check availability themselves.
        when {
            loading && current == null -> EmptyState(stringResource(R.string.connecting))
            failed && current == null -> EmptyState(stringResource(R.string.no_details))
            current == null -> EmptyState(stringResource(R.string.no_details))
            tab == "stats" -> StatsTab(current.stats?.rows.orEmpty())
            tab == "preview" -> PreviewTab(current.preview, item)
            tab == "odds" -> OddsTab(current.odds, item)
            tab == "lineup" -> LineupTab(current.lineup, item)
            else -> EmptyState(stringResource(R.string.no_details))
        }
    }
}

// Shared detail-shell, no-data and stats-tab composables.

@Composable
private fun DetailShell(content: @Composable () -> Unit) {
    // Rounded umber900 card with a 1 dp line border and 14 dp padding. Content goes into a plain
    // Column.
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
            .background(umber900).border(1.dp, line, RoundedCornerShape(14.dp))
            .padding(14.dp),
    ) { content() }
}
/**
 * Small muted unavailable label used inside a shell. When a whole section is missing, the tabs
 * show EmptyState instead.
 */
@Composable
private fun NoData() {
    Text(
        text = stringResource(R.string.unavailable),
        modifier = Modifier.padding(vertical = 8.dp), color = muted,
        style = MaterialTheme.typography.bodySmall,
    )
}
/**
 * Shows every row in one shell, or only the unavailable label when the list is empty.
 */
@Composable
private fun StatsTab(rows: List<StatRow>) {
    DetailShell {
        if (rows.isEmpty()) NoData()
        else rows.forEach { StatRowView(it) }
    }
}

// Preview tab of the match screen: the two sides of a match and, when market odds exist,
// a proportional probability bar with labels below it.
@Composable
private fun PreviewTab(section: PreviewSection?, item: MatchItem) {
    // A missing or unavailable section stops here with the no-details state.
    if (section == null || !section.available) { EmptyState(stringResource(R.string.no_details)) ; return }
    Column(Modifier.fillMaxWidth()) {
        Row(horizontalArrangement = Arrangement.spacedBy(9.dp), verticalAlignment = Alignment.Top) {
            // The two side cards split the row width equally through matching weights.
            PreviewSideCard(section.home, item.home, Modifier.weight(1f))
            PreviewSideCard(section.away, item.away, Modifier.weight(1f))
        }
        section.market?.let { market ->
            // Guard against a zero total so the bar weights stay finite
            val sum = (market.homeWin + market.draw + market.awayWin).coerceAtLeast(0.001)
            Spacer(Modifier.height(10.dp))
            DetailShell {
                Text(
                    stringResource(R.string.market).uppercase(),
                    color = amber,
                    style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp)
                )
                Spacer(Modifier.height(10.dp))
                Row(Modifier.fillMaxWidth().height(7.dp).clip(RoundedCornerShape(999.dp))) {
                    // Each segment's weight is its share of the sum, with a floor of 0.01, so a
                    // zero value still shows a sliver and the weight stays positive as Compose
                    // requires. Example: 0.5, 0.3, 0.2 gives those same weights, while 0, 1, 1
                    // gives 0.01, 0.5, 0.5. All zeros give a sum of 0.001 and three equal 0.01
                    // segments.
                    Box(Modifier.weight((market.homeWin / sum).toFloat().coerceAtLeast(.01f)).fillMaxSize().background(teal))
                    Box(Modifier.weight((market.draw / sum).toFloat().coerceAtLeast(.01f)).fillMaxSize().background(amber))
                    Box(Modifier.weight((market.awayWin / sum).toFloat().coerceAtLeast(.01f)).fillMaxSize().background(cream2))
                }
                Spacer(Modifier.height(10.dp))
                Row(Modifier.fillMaxWidth()) {
                    // The labels take equal thirds of the row whatever the bar's proportions.
                    MarketLabel(stringResource(R.string.home_win), market.homeWin, teal, Modifier.weight(1f))
                    MarketLabel(stringResource(R.string.draw), market.draw, amber, Modifier.weight(1f))
                    MarketLabel(stringResource(R.string.away_win), market.awayWin, cream2, Modifier.weight(1f))
                }
            }
        }
    }
}

// The odds tab lists the moneyline, handicap and total odds of a match,
// or a notice when none are available.
@Composable
private fun OddsTab(odds: OddsSection?, match: MatchItem) {
    if (odds == null || !odds.available) {
        EmptyState(stringResource(R.string.no_details))
        return
    }
    Column(verticalArrangement = Arrangement.spacedBy(9.dp)) {
        DetailShell {
            OddsTitle(stringResource(R.string.moneyline))
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(9.dp)) {
                // Each cell reads its value through a null-safe chain, so a missing market shows
                // dashes instead of removing the card.
                OddsValue(match.home, odds.moneyline?.home, Modifier.weight(1f))
                OddsValue(stringResource(R.string.draw), odds.moneyline?.draw, Modifier.weight(1f))
                OddsValue(match.away, odds.moneyline?.away, Modifier.weight(1f))
            }
        }
        DetailShell {
            OddsTitle(stringResource(R.string.handicap))
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(9.dp)) {
                OddsValue(match.home, odds.handicap?.home, Modifier.weight(1f))
                // In the handicap and total cards, the middle cell shows the line value.
                OddsValue(stringResource(R.string.handicap), odds.handicap?.line, Modifier.weight(1f))
                OddsValue(match.away, odds.handicap?.away, Modifier.weight(1f))
            }
        }
        DetailShell {
            OddsTitle(stringResource(R.string.total))
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(9.dp)) {
                OddsValue(stringResource(R.string.over), odds.total?.over, Modifier.weight(1f))
                OddsValue(stringResource(R.string.total), odds.total?.line, Modifier.weight(1f))
                OddsValue(stringResource(R.string.under), odds.total?.under, Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun OddsTitle(text: String) {
    Text(
        text.uppercase(Locale.ROOT),
        color = Amber,
        style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp),
    )
}

/**
 * Labelled odds cell. A null value shows an em dash; any other value is formatted to two decimals
 * with Locale.ROOT, so 1.5 renders as 1.50 with a dot whatever the device locale.
 */
@Composable
private fun OddsValue(label: String, value: Double?, modifier: Modifier = Modifier) {
    Column(
        modifier
            .clip(RoundedCornerShape(9.dp))
            .background(Umber800)
            .padding(horizontal = 10.dp, vertical = 9.dp),
    ) {
        Text(
            label,
            color = Muted,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
        Text(
            if (value != null) String.format(Locale.ROOT, "%.2f", value) else "—",
            color = Cream,
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.ExtraBold,
                fontFeatureSettings = "tnum",
            ),
        )
    }
}

/**
 * Home card first, then away. A missing team gets an empty player list and a blank formation,
 * which leaves only its title.
 */
@Composable
private fun LineupTab(section: LineupSection?, item: MatchItem) {
    if (section == null || !section.available) {
        EmptyState(stringResource(R.string.no_details))
        return
    }
    Column(verticalArrangement = Arrangement.spacedBy(9.dp)) {
        // The formation goes in as the subtitle and is hidden when blank.
        LineupTeamCard(section.home?.players.orEmpty(), item.home, section.home?.formation.orEmpty())
        LineupTeamCard(section.away?.players.orEmpty(), item.away, section.away?.formation.orEmpty())
    }
}

// Team card that lists starters and substitutes, each shown as a player row.
@Composable
private fun LineupTeamCard(
    players: List<LineupPlayer>,
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
) {
    GlassCard(modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                title,
                color = cream,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold),
                modifier = Modifier.weight(1f),
            )
            if (subtitle.isNotBlank()) {
                Text(subtitle, color = amber, style = MaterialTheme.typography.labelMedium)
            }
        }
        Spacer(Modifier.height(9.dp))
        // Splits the players by the starter flag and keeps list order within each group. A group
        // and its heading are skipped when the group is empty.
        val starters = players.filter { it.starter }
        val subs = players.filter { !it.starter }
        if (starters.isNotEmpty()) {
            Text(
                stringResource(R.string.starters).uppercase(),
                color = muted,
                style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.sp),
            )
            starters.forEach { LineupRow(it) }
        }
        if (subs.isNotEmpty()) {
            Spacer(Modifier.height(7.dp))
            Text(
                stringResource(R.string.subs).uppercase(),
                color = muted,
                style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.sp),
            )
            subs.forEach { LineupRow(it) }
        }
    }
}

/**
 * One player line: the number, or an en dash when blank, in a column at least 22 dp wide so the
 * names align; the name cut to one line; and a glyph for the player's first event only.
 */
@Composable
private fun LineupRow(player: LineupPlayer) {
    val event = player.events.firstOrNull()
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            player.number.ifBlank { "–" },
            color = amber,
            style = MaterialTheme.typography.labelSmall.copy(
                fontWeight = FontWeight.Bold,
                fontFeatureSettings = "tnum",
            ),
            modifier = Modifier.widthIn(min = 22.dp),
        )
        Text(
            player.name,
            color = cream2,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (event != null) {
            // Unknown kinds map to an empty glyph and draw nothing. Red and yellow share a glyph,
            // but only red is tinted tomato; yellow stays muted.
            val glyph = when (event.kind) {
                "goal" -> "⚽"
                "assist" -> "⚽"
                "red" -> "▮"
                "yellow" -> "▮"
                "subIn" -> "↑"
                "subOut" -> "↓"
                else -> ""
            }
            if (glyph.isNotBlank()) {
                Text(
                    glyph,
                    color = if (event.kind == "red") tomato else muted,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

// Card frame of the lineup team cards: the same rounded umber900 card with a line border as
// DetailShell, taking a modifier and column content.
@Composable
private fun GlassCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Box(modifier) { DetailShell { Column(content = content) } }
}

// Renders up to six other matches, excluding the current one, as a labelled column of ticket cards.

@Composable
private fun OtherMatches(item: MatchItem, state: AppUiState, onOpenItem: (CatalogItem) -> Unit) {
    // The current match is removed before take(6), so six others show even when it is among the
    // first entries. With no catalog or no other matches, nothing is emitted.
    val matches = (state.catalog?.matches ?: emptyList()).filter { it.id != item.id }.take(6)
    if (matches.isEmpty()) return

    Column(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.other_matches).uppercase(),
            color = amber,
            style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.4.sp)
        )
        Spacer(Modifier.height(9.dp))
        Column(verticalArrangement = Arrangement.spacedBy(7.dp), horizontalAlignment = Alignment.Start) {
            // Each card's click opens that card's match, not the one on screen.
            matches.forEach { match ->
                TicketCard(match, { onOpenItem(match) })
            }
        }
        Spacer(Modifier.height(20.dp))
    }
}

/**
 * Horizontal row of up to ten other channels. It filters before taking, as OtherMatches does, and
 * draws nothing when none remain.
 */
@Composable
private fun OtherChannels(
    item: ChannelItem,
    state: AppUiState,
    onOpenItem: (CatalogItem) -> Unit,
) {
    val channels = state.catalog?.channels?.filter { it.id != item.id }?.take(10).orEmpty()
    if (channels.isEmpty()) return
    Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 18.dp)) {
        Text(stringResource(R.string.channels_title).uppercase(), style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.4.sp), color = Amber)
        Spacer(Modifier.height(9.dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(9.dp)) {
            // Keyed by channel id, so each card keeps its identity when the list changes. Lazy
            // layouts throw on duplicate keys, so ids in this list must be unique.
            items(channels, key = { it.id }) { channel ->
                CompactChannelCard(channel = channel, active = false, onClick = { onOpenItem(channel) })
            }
        }
    }
}

// Compact card of the other-channels row: channel number, name and genre. The active channel gets
// an amber border.
@Composable
private fun CompactChannelCard(channel: ChannelItem, active: Boolean, onClick: () -> Unit) {
    // The fixed 148 dp width keeps the cards even in the row. The number falls back to a bullet
    // and the genre to the group, and both text lines truncate to one line.
    Column(
        modifier = Modifier
            .width(148.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(umber900)
            .border(1.dp, if (active) amber else line2, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        Text(
            channel.no.ifBlank { "•" },
            color = amber,
            style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp),
        )
        Spacer(Modifier.height(4.dp))
        Text(
            channel.name,
            color = cream,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            channel.genre.ifBlank { channel.group },
            color = muted,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
