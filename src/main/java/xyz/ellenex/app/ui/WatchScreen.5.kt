package xyz.ellenex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import xyz.ellenex.app.AppContainer
import xyz.ellenex.app.R
import xyz.ellenex.app.data.LineupSection
import xyz.ellenex.app.data.MatchDetails
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.ui.components.EmptyState
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.amberInk
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.cream2
import xyz.ellenex.app.ui.theme.green
import xyz.ellenex.app.ui.theme.line2
import xyz.ellenex.app.ui.theme.muted

@Composable
private fun MatchCenter(item: MatchItem, container: AppContainer, modifier: Modifier = Modifier) {
    val id = item.id
    // State is keyed on the match id, so switching matches clears details, loading and failed
    // instead of showing the previous match's data.
    var details by remember(id) { mutableStateOf<MatchDetails?>(null) }
    var loading by remember(id) { mutableStateOf(true) }
    var failed by remember(id) { mutableStateOf(false) }
    // The tab survives configuration changes but resets to "stats" when the match id changes.
    var tab by rememberSaveable(item.id) { mutableStateOf("stats") }

    // Poll the details, more often while the match is live.
    LaunchedEffect(id) {
        // Runs until the effect is cancelled, which happens when the id changes or the screen
        // leaves composition.
        while (isActive) {
            try {
                // On an exception, details keep the last good value, so a failed refresh still
                // shows older data.
                details = container.repository.details(id)
                failed = false
            } catch (e: Exception) {
                failed = true
            }
            // Cleared after the first attempt whether it succeeded or failed, so the spinner text
            // shows only until the first response.
            loading = false
            // Fresh details decide first, and the list item's state or status is the fallback. A
            // live match is polled every 10 s, any other every 30 s.
            val inPlay = details?.matchState == "inplay" || item.matchState == "inplay" || item.status == "live"
            delay(if (inPlay) 10_000 else 30_000)
        }
    }

    val current = details
    // Only sections marked available become tabs, in this fixed order. The first one is the
    // fallback selection.
    val tabs = listOfNotNull(
        DetailTab("stats", R.string.stats).takeIf { current?.stats?.available == true },
        DetailTab("preview", R.string.preview).takeIf { current?.preview?.available == true },
        DetailTab("odds", R.string.odds).takeIf { current?.odds?.available == true },
        DetailTab("lineup", R.string.lineups).takeIf { current?.lineup?.available == true },
    )

    // If the selected tab is no longer offered, select the first available one. With no tabs the
    // selection is left unchanged.
    LaunchedEffect(tabs) {
        if (tabs.isNotEmpty() && tabs.none { it.id == tab }) {
            tab = tabs.first().id
        }
    }

    Column(modifier = modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.match_center).uppercase(), color = amber, style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.4.sp))
            Spacer(Modifier.weight(1f))
            if (loading) Text(stringResource(R.string.connecting), color = muted, style = MaterialTheme.typography.labelSmall)
        }
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
        ) {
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
        // Order matters. "Connecting" shows only until the first load with no data. After that, a
        // missing result shows "no details". Once details exist they are shown even if later polls
        // fail.
        when {
            loading && current == null -> EmptyState(stringResource(R.string.connecting))
            failed && current == null -> EmptyState(stringResource(R.string.no_details))
            current == null -> EmptyState(stringResource(R.string.no_details))
            // A missing stats section renders as an empty row list rather than an empty state.
            tab == "stats" -> StatsTab(current.stats?.rows.orEmpty())
            tab == "preview" -> PreviewTab(current.preview, item)
            tab == "odds" -> OddsTab(current.odds, item)
            tab == "lineup" -> LineupTab(current.lineup, item)
            else -> EmptyState(stringResource(R.string.no_details))
        }
    }
}

@Composable
private fun LineupTab(section: LineupSection?, item: MatchItem) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A blank status is treated as absent, so no badge is drawn.
        val status = section?.status?.takeIf { it.isNotBlank() }
        if (status != null) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(green.copy(alpha = 0.14f))
                    .border(1.dp, green, RoundedCornerShape(999.dp))
                    .padding(horizontal = 9.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Pulse(green)
                Spacer(Modifier.width(6.dp))
                Text(status.uppercase(), color = green, style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp))
            }
            Spacer(Modifier.height(10.dp))
        }
        // Formations are joined in order, for example "4-4-2 vs 4-3-3".
        section?.formations?.takeIf { it.isNotEmpty() }?.let {
            Row {
                Text(
                    it.joinToString(" vs "),
                    color = amber,
                    fontFamily = MonoFamily,
                    modifier = Modifier
                        .clip(RoundedCornerShape(999.dp))
                        .background(amber.copy(alpha = 0.13f))
                        .border(1.dp, line2, RoundedCornerShape(999.dp))
                        .padding(horizontal = 9.dp, vertical = 5.dp),
                )
            }
            Spacer(Modifier.height(10.dp))
        }
        val rows = section?.lineupRows.orEmpty()
        if (rows.isEmpty()) {
            EmptyState(stringResource(R.string.no_lineups))
        } else {
            rows.forEachIndexed { index, classes ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A row containing the string "away" is labelled with the away side. Every
                    // other row gets the home side.
                    Text(
                        if (classes.contains("away")) item.awayShort else item.homeShort,
                        color = if (classes.contains("away")) awayAccent else homeAccent,
                        style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 0.6.sp),
                        modifier = Modifier.width(44.dp),
                    )
                    Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                        classes.forEach {
                            Text(it, color = cream, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
                        }
                    }
                    // The label is zero-based, so the first row shows "R0".
                    Text("R$index", color = muted, fontFamily = MonoFamily, modifier = Modifier.width(24.dp), textAlign = TextAlign.End)
                }
                // The last divider is transparent, which keeps the spacing without drawing a line
                // under the final row.
                HorizontalDivider(color = if (index == rows.lastIndex) Color.Transparent else line2)
            }
        }
        val subs = section?.subs.orEmpty()
        if (subs.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.subs).uppercase(), color = muted, style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp))
            Spacer(Modifier.height(3.dp))
            Text(subs.joinToString(" · "), color = cream2, style = MaterialTheme.typography.bodySmall)
        }
    }
}
