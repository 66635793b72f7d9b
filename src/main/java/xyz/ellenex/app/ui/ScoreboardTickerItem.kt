/*
 * Draws one compact scoreboard entry for a lazy list index: home label, score, away label and, for
 * live matches only, a clock. A tap anywhere on the row hands that match to the callback.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.tomatoText
import xyz.ellenex.app.util.scoreText

class ScoreboardTickerItem(
    private val items: List<MatchItem>,
    private val onOpen: (MatchItem) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val item = items[index]
        // Keying remember on onOpen and item keeps one lambda across recompositions until either
        // changes, so clickable is not given a new callback each time.
        val itemAction = remember(onOpen, item) {
            { onOpen(item) }
        }
        Row(
            modifier = Modifier.clickable(onClick = itemAction),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without a short name, the first five letters of the team name are shown
            Text(
                item.homeShort.ifBlank { item.home.take(5).uppercase() },
                color = muted,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall
            )
            // The tnum feature gives every digit the same width, so the score text does not shift
            // as numbers change.
            Text(
                scoreText(item.score),
                color = cream,
                style = MaterialTheme.typography.labelMedium.copy(
                    fontWeight = FontWeight.ExtraBold,
                    fontFeatureSettings = "tnum"
                )
            )
            Text(
                item.awayShort.ifBlank { item.away.take(5).uppercase() },
                color = muted,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall
            )
            // Only the exact lowercase status "live" adds the clock label.
            if (item.status == "live") {
                // A blank clock falls back to the text LIVE.
                Text(
                    item.clock.ifBlank { "LIVE" },
                    color = tomatoText,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
