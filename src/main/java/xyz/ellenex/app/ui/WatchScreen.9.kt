package xyz.ellenex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import xyz.ellenex.app.R
import xyz.ellenex.app.data.LineupPlayer
import xyz.ellenex.app.data.LineupSection
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.ui.components.EmptyState
import xyz.ellenex.app.ui.theme.Amber
import xyz.ellenex.app.ui.theme.Cream
import xyz.ellenex.app.ui.theme.Muted
import xyz.ellenex.app.ui.theme.Umber800

@Composable
private fun OddsTitle(text: String) {
    Text(
        text.uppercase(Locale.ROOT),
        color = Amber,
        style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp),
    )
}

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
        // "tnum" gives every digit the same width, so odds in neighbouring boxes line up.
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

@Composable
private fun LineupTab(section: LineupSection?, item: MatchItem) {
    // A missing or unavailable section shows only the empty state and no team cards.
    if (section == null || !section.available) {
        EmptyState(stringResource(R.string.no_details))
        return
    }
    Column(verticalArrangement = Arrangement.spacedBy(9.dp)) {
        // If a side is null, its card still shows the team name, but with no formation line and no
        // players.
        LineupTeamCard(item.home, section.home?.formation.orEmpty(), section.home?.players.orEmpty())
        LineupTeamCard(item.away, section.away?.formation.orEmpty(), section.away?.players.orEmpty())
    }
}

@Composable
private fun LineupTeamCard(team: String, formation: String, players: List<LineupPlayer>) {
    DetailShell {
        Column {
            Text(
                team,
                color = Cream,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
            )
            if (formation.isNotEmpty()) {
                Text(formation, color = Amber, style = MaterialTheme.typography.labelMedium)
            }
            players.forEach { player ->
                Text(player.name, color = Muted, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
