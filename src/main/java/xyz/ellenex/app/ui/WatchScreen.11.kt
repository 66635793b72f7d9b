package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import xyz.ellenex.app.AppUiState
import xyz.ellenex.app.R
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.ui.components.TicketCard
import xyz.ellenex.app.ui.theme.amber

// Renders up to six other matches, excluding the current one, as a labelled column of ticket cards.

@Composable
private fun OtherMatches(item: MatchItem, state: AppUiState, onOpenItem: (CatalogItem) -> Unit) {
    // Filtering before take keeps the current match from using one of the six slots; a null
    // catalog counts as no matches.
    val matches = (state.catalog?.matches ?: emptyList()).filter { it.id != item.id }.take(6)
    // With nothing to show, the header and spacers are skipped too, so the section takes no space.
    if (matches.isEmpty()) return

    Column(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label is uppercased at runtime, so the string resource can stay in normal case.
        Text(
            text = stringResource(R.string.other_matches).uppercase(),
            color = amber,
            style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.4.sp)
        )
        Spacer(Modifier.height(9.dp))
        Column(verticalArrangement = Arrangement.spacedBy(7.dp), horizontalAlignment = Alignment.Start) {
            // Each card opens its own match, not the current item.
            matches.forEach { match ->
                TicketCard(match, { onOpenItem(match) })
            }
        }
        Spacer(Modifier.height(20.dp))
    }
}
