package xyz.ellenex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import xyz.ellenex.app.R
import xyz.ellenex.app.data.ChannelItem
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.data.PreviewSide
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.amberInk
import xyz.ellenex.app.ui.theme.categoryColor
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.cream2
import xyz.ellenex.app.ui.theme.healthColor
import xyz.ellenex.app.ui.theme.line
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.teal
import xyz.ellenex.app.ui.theme.tomato
import xyz.ellenex.app.ui.theme.umber900
import xyz.ellenex.app.util.ErsoyTime
import xyz.ellenex.app.util.scoreText

/** Umber card with a hairline border; [onClick] makes the whole card tappable. */
private fun Modifier.card(onClick: (() -> Unit)? = null): Modifier =
    fillMaxWidth()
        .clip(RoundedCornerShape(15.dp))
        .background(umber900)
        .border(1.dp, line, RoundedCornerShape(15.dp))
        .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
        .padding(13.dp)

/** Channel number and, while live, a dot in the channel's health colour; then name and programme. */
@Composable
fun ChannelCard(channel: ChannelItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Column(modifier.card(onClick)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                channel.no.ifBlank { "•" },
                modifier = Modifier.weight(1f),
                color = amber,
                style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp),
            )
            if (channel.live) LiveDot(Modifier.size(7.dp), healthColor(channel.health))
        }
        Spacer(Modifier.height(8.dp))
        Text(
            channel.displayTitle,
            color = cream,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // What is on now, else the genre or group.
        Text(
            channel.now.ifBlank { channel.displaySubtitle },
            color = muted,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** League in its category colour, status, both teams, and the score or else the kickoff time. */
@Composable
fun TicketCard(item: MatchItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Column(modifier.card(onClick)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                item.displaySubtitle.uppercase(),
                modifier = Modifier.weight(1f),
                color = categoryColor(item.cat),
                style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (item.derby) {
                Text("\u2605", color = amber, fontSize = 13.sp)
                Spacer(Modifier.width(6.dp))
            }
            StatusChip(item.status, item.clock)
        }
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                listOf(item.home, item.away).forEach {
                    Text(
                        it,
                        color = cream,
                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Spacer(Modifier.width(10.dp))
            Text(
                item.score?.let { scoreText(it) } ?: item.time.ifBlank { ErsoyTime.kickoff(item.kickoffEpoch) },
                color = amber,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold, fontFeatureSettings = "tnum"),
            )
        }
    }
}

/** One team's recent form and averages; a null [side] shows only the team name and a dash. */
@Composable
fun PreviewSideCard(side: PreviewSide?, team: String, modifier: Modifier = Modifier) {
    Column(modifier.card()) {
        Text(
            team,
            color = cream,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.height(9.dp))
        if (side == null) {
            Text("\u2014", color = muted, style = MaterialTheme.typography.bodySmall)
            return@Column
        }
        Eyebrow(stringResource(R.string.form))
        Spacer(Modifier.height(5.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            side.form.forEach { result ->
                val fill = when (result) {
                    "W" -> teal
                    "L" -> tomato
                    else -> amber
                }
                Box(Modifier.size(18.dp).clip(RoundedCornerShape(5.dp)).background(fill), contentAlignment = Alignment.Center) {
                    Text(result, color = amberInk, style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 0.sp))
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        PreviewStat(stringResource(R.string.matches_played), side.matches.toString())
        PreviewStat(stringResource(R.string.goals_for), "%.1f".format(Locale.ROOT, side.goalsFor))
        PreviewStat(stringResource(R.string.goals_against), "%.1f".format(Locale.ROOT, side.goalsAgainst))
        PreviewStat(stringResource(R.string.corners), "%.1f".format(Locale.ROOT, side.corners))
        PreviewStat(stringResource(R.string.yellow_cards), "%.1f".format(Locale.ROOT, side.yellow))
        PreviewStat(stringResource(R.string.possession), "%.0f%%".format(Locale.ROOT, side.possession))
    }
}

@Composable
private fun PreviewStat(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), color = muted, style = MaterialTheme.typography.bodySmall)
        Text(
            value,
            color = cream2,
            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold, fontFeatureSettings = "tnum"),
        )
    }
}
