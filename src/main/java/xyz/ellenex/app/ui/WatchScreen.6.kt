package xyz.ellenex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.ellenex.app.R
import xyz.ellenex.app.data.StatRow
import xyz.ellenex.app.ui.components.StatRowView
import xyz.ellenex.app.ui.theme.line
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.umber900

// Shared detail-shell, no-data and stats-tab composables.

@Composable
private fun DetailShell(content: @Composable () -> Unit) {
    // Modifier order matters: clip comes before background so the fill takes the rounded 14dp
    // corners, and padding comes last so content sits inside the border rather than under it.
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
            .background(umber900).border(1.dp, line, RoundedCornerShape(14.dp))
            .padding(14.dp),
    ) { content() }
}
@Composable
private fun NoData() {
    Text(
        text = stringResource(R.string.unavailable),
        modifier = Modifier.padding(vertical = 8.dp), color = muted,
        style = MaterialTheme.typography.bodySmall,
    )
}
@Composable
private fun StatsTab(rows: List<StatRow>) {
    DetailShell {
        // An empty list still draws the shell, holding one muted "unavailable" line instead of a
        // blank box.
        if (rows.isEmpty()) NoData()
        else rows.forEach { StatRowView(it) }
    }
}
