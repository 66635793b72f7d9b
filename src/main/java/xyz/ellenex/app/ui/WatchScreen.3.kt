package xyz.ellenex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import xyz.ellenex.app.R
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.ui.components.StatusChip
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.line2
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.umber900
import xyz.ellenex.app.util.ErsoyTime

// MatchHeader lays out the league line, the two teams, the score or kickoff
// time, and the match status.

@Composable
private fun MatchHeader(item: MatchItem) {
    // Clip and border use the same 15dp shape, so the background corners match the outline. Clip
    // comes before background so the fill is rounded too.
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
            Text(
                (item.league.ifBlank { item.group }).uppercase(),
                color = amber,
                style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // The spacer sits inside the branch, so no gap is left before the chip when there is
            // no star.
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
            // The weight lets the team names take the spare width, so the score column stays flush
            // right at its own size.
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
            Column(horizontalAlignment = Alignment.End) {
                // A null score means the match has no result yet, so one kickoff line replaces
                // both score lines. A blank time falls back to formatting kickoffEpoch.
                when {
                    item.score != null -> {
                        // The first score entry lines up with the home row and the second with the
                        // away row. A list shorter than two shows an en dash for each missing
                        // side. "tnum" keeps the digits the same width so the two scores align.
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
        // Only "live" and "upcoming" get their own text; any other status, including a blank or
        // unknown one, reads as finished.
        val statusText = when (item.status) {
            "live" -> if (item.clock.isNotBlank()) stringResource(R.string.status_live_clock, item.clock) else stringResource(R.string.live)
            "upcoming" -> if (item.kickoffEpoch > 0L)
                // A kickoffEpoch of 0 or below counts as unknown, so the line falls back to the
                // raw time string, which may be blank.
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
