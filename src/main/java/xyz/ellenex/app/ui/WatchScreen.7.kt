package xyz.ellenex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import xyz.ellenex.app.R
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.data.PreviewSection
import xyz.ellenex.app.ui.components.EmptyState
import xyz.ellenex.app.ui.components.PreviewSideCard
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.cream2
import xyz.ellenex.app.ui.theme.teal

// Preview tab of the match screen: the two sides of a match and, when market odds exist,
// a proportional probability bar with labels below it.
@Composable
private fun PreviewTab(section: PreviewSection?, item: MatchItem) {
    if (section == null || !section.available) { EmptyState(stringResource(R.string.no_details)) ; return }
    Column(Modifier.fillMaxWidth()) {
        Row(horizontalArrangement = Arrangement.spacedBy(9.dp), verticalAlignment = Alignment.Top) {
            PreviewSideCard(section.home, item.home, Modifier.weight(1f))
            PreviewSideCard(section.away, item.away, Modifier.weight(1f))
        }
        // Without market odds, neither the spacer nor the bar is drawn.
        section.market?.let { level ->
            // Guard against a zero total so the bar weights stay finite
            val sum = (level.homeWin + level.draw + level.awayWin).coerceAtLeast(0.001)
            Spacer(Modifier.height(10.dp))
            DetailShell {
                Text(
                    stringResource(R.string.market).uppercase(),
                    color = amber,
                    style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp)
                )
                Spacer(Modifier.height(10.dp))
                // Clipping the row, not each box, rounds only the outer ends of the bar.
                Row(Modifier.fillMaxWidth().height(7.dp).clip(RoundedCornerShape(999.dp))) {
                    // Compose rejects a weight of zero or less, so each share is floored at 0.01,
                    // which also keeps a zero outcome visible as a sliver. With 0.5, 0.3 and 0.2
                    // the weights stay 0.5, 0.3 and 0.2; if all three are zero, each becomes 0.01
                    // and the bar splits into equal thirds.
                    Box(Modifier.weight((level.homeWin / sum).toFloat().coerceAtLeast(.01f)).fillMaxSize().background(teal))
                    Box(Modifier.weight((level.draw / sum).toFloat().coerceAtLeast(.01f)).fillMaxSize().background(amber))
                    Box(Modifier.weight((level.awayWin / sum).toFloat().coerceAtLeast(.01f)).fillMaxSize().background(cream2))
                }
                Spacer(Modifier.height(10.dp))
                Row(Modifier.fillMaxWidth()) {
                    // Labels get equal thirds regardless of the bar shares, and they receive the
                    // raw values, not the normalised ones.
                    MarketLabel(stringResource(R.string.home_win), level.homeWin, teal, Modifier.weight(1f))
                    MarketLabel(stringResource(R.string.draw), level.draw, amber, Modifier.weight(1f))
                    MarketLabel(stringResource(R.string.away_win), level.awayWin, cream2, Modifier.weight(1f))
                }
            }
        }
    }
}
