package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.ellenex.app.R
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.data.OddsSection
import xyz.ellenex.app.ui.components.EmptyState

// The odds tab lists the moneyline, handicap and total odds of a match,
// or a notice when none are available.
// Members used here but declared elsewhere in the file:
//   private fun DetailShell(content: @Composable () -> Unit)
//   private fun OddsTitle(title: String)
//   private fun OddsValue(label: String, value: Double?, modifier: Modifier = Modifier)
@Composable
private fun OddsTab(odds: OddsSection?, match: MatchItem) {
    // A null section and one flagged unavailable both show the same notice and skip all three
    // blocks.
    if (odds == null || !odds.available) {
        EmptyState(stringResource(R.string.no_details))
        return
    }
    Column(verticalArrangement = Arrangement.spacedBy(9.dp)) {
        DetailShell {
            OddsTitle(stringResource(R.string.moneyline))
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(9.dp)) {
                // A missing moneyline passes null to all three cells, so the section still shows;
                // equal weights split the row into thirds.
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
                // The middle cell holds the handicap line rather than a price, and reuses the
                // section title as its label.
                OddsValue(stringResource(R.string.handicap), odds.handicap?.line, Modifier.weight(1f))
                OddsValue(match.away, odds.handicap?.away, Modifier.weight(1f))
            }
        }
        DetailShell {
            OddsTitle(stringResource(R.string.total))
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(9.dp)) {
                OddsValue(stringResource(R.string.over), odds.total?.over, Modifier.weight(1f))
                // As with handicap, the middle cell is the total line, placed between the over and
                // under prices.
                OddsValue(stringResource(R.string.total), odds.total?.line, Modifier.weight(1f))
                OddsValue(stringResource(R.string.under), odds.total?.under, Modifier.weight(1f))
            }
        }
    }
}
