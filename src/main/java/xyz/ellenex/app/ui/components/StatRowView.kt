/*
 * Draws one comparison line of match stats: the two sides' values flank a localised label, over a
 * two-part bar weighted by homePct and awayPct. statLabel maps known football and basketball keys
 * to string resources. StatValue sets each value with tabular digits ("tnum"), so numbers in
 * stacked rows line up where the font supports it.
 */
package xyz.ellenex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import xyz.ellenex.app.R
import xyz.ellenex.app.data.StatRow
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.cream2
import xyz.ellenex.app.ui.theme.muted

/** Home value, label, away value, over a bar split by the two shares. */
@Composable
fun StatRowView(row: StatRow) {
    // Guard against a zero total so the bar weights stay finite; a zero share keeps a sliver.
    val sum = (row.homePct + row.awayPct).coerceAtLeast(0.001)
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weights 1:2:1 give each value a quarter of the width and the label half, whatever
            // the text length.
            StatValue(row.home, TextAlign.Start, Modifier.weight(1f))
            Text(
                statLabel(row.key),
                modifier = Modifier.weight(2f),
                color = muted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
            StatValue(row.away, TextAlign.End, Modifier.weight(1f))
        }
        Spacer(Modifier.height(5.dp))
        // The clip is on the whole row, so only the outer ends of the bar are rounded, not the
        // join between segments.
        Row(Modifier.fillMaxWidth().height(5.dp).clip(RoundedCornerShape(999.dp))) {
            // Example: homePct 60 and awayPct 40 give sum 100 and weights 0.6 and 0.4. With both
            // at 0, sum becomes 0.001, each share is 0, and both are lifted to 0.01 for an even
            // split. Compose rejects a weight of zero or less, so the floor is needed.
            Box(Modifier.weight((row.homePct / sum).toFloat().coerceAtLeast(.01f)).fillMaxSize().background(amber))
            Box(Modifier.weight((row.awayPct / sum).toFloat().coerceAtLeast(.01f)).fillMaxSize().background(cream2))
        }
    }
}

@Composable
private fun StatValue(value: String, align: TextAlign, modifier: Modifier) {
    Text(
        value,
        modifier = modifier,
        color = cream,
        textAlign = align,
        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.ExtraBold, fontFeatureSettings = "tnum"),
    )
}

/** Football keys map to stat_*, basketball keys to bstat_*; an unknown key is shown as is. */
@Composable
private fun statLabel(key: String): String {
    // Keys are matched exactly, case included, and no key appears twice, so both sports share one
    // table.
    val id = when (key) {
        "attack" -> R.string.stat_attack
        "blocked" -> R.string.stat_blocked
        "corners" -> R.string.stat_corners
        "dangerousAttack" -> R.string.stat_dangerousAttack
        "dribbles" -> R.string.stat_dribbles
        "fouls" -> R.string.stat_fouls
        "freeKicks" -> R.string.stat_freeKicks
        "goals" -> R.string.stat_goals
        "offTarget" -> R.string.stat_offTarget
        "offsides" -> R.string.stat_offsides
        "passSuccess" -> R.string.stat_passSuccess
        "passes" -> R.string.stat_passes
        "possession" -> R.string.stat_possession
        "red" -> R.string.stat_red
        "saves" -> R.string.stat_saves
        "shots" -> R.string.stat_shots
        "shotsOnGoal" -> R.string.stat_shotsOnGoal
        "substitutions" -> R.string.stat_substitutions
        "tackles" -> R.string.stat_tackles
        "xg" -> R.string.stat_xg
        "yellow" -> R.string.stat_yellow
        "3p_pct" -> R.string.bstat_3p_pct
        "assists" -> R.string.bstat_assists
        "blocks" -> R.string.bstat_blocks
        "fg_pct" -> R.string.bstat_fg_pct
        "fieldGoals" -> R.string.bstat_fieldGoals
        "freeThrows" -> R.string.bstat_freeThrows
        "ft_pct" -> R.string.bstat_ft_pct
        "points" -> R.string.bstat_points
        "rebounds" -> R.string.bstat_rebounds
        "steals" -> R.string.bstat_steals
        "threePointers" -> R.string.bstat_threePointers
        "turnovers" -> R.string.bstat_turnovers
        else -> null
    }
    // An unmapped key still shows, as its raw text; for example "cards" reads "cards".
    return if (id != null) stringResource(id) else key
}
