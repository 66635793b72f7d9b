package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import xyz.ellenex.app.R
import xyz.ellenex.app.data.LineupPlayer
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.cream2
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.tomato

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
        // Every player lands in exactly one group, keeping the list's order. An empty group hides
        // its header.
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
            // The gap appears only when the subs section is shown.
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

@Composable
private fun LineupRow(player: LineupPlayer) {
    // Only the first event is shown. A player with no events gets no glyph.
    val event = player.events.firstOrNull()
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Tabular digits plus a 22dp minimum width keep names aligned whether the number has one
        // or two digits. A blank number shows a dash.
        Text(
            player.number.ifBlank { "–" },
            color = amber,
            style = MaterialTheme.typography.labelSmall.copy(
                fontWeight = FontWeight.Bold,
                fontFeatureSettings = "tnum",
            ),
            modifier = Modifier.widthIn(min = 22.dp),
        )
        // The weight makes the name take the leftover space, pushing any glyph to the row's end.
        // Long names are cut to one line with an ellipsis.
        Text(
            player.name,
            color = cream2,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (event != null) {
            // Goal and assist share a glyph, and red and yellow share a shape, so colour alone
            // marks a red card. Unknown kinds map to an empty string and show nothing.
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
