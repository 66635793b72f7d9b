package xyz.ellenex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import xyz.ellenex.app.R
import xyz.ellenex.app.data.ChannelItem
import xyz.ellenex.app.ui.theme.Amber
import xyz.ellenex.app.ui.theme.Cream
import xyz.ellenex.app.ui.theme.Line2
import xyz.ellenex.app.ui.theme.Muted
import xyz.ellenex.app.ui.theme.Umber900

// Channel header card of the watch screen: channel number, name, genre and a 24/7 label.
@Composable
private fun ChannelHeader(item: ChannelItem) {
    // Clip comes before background so the fill follows the 15dp corners, and the border reuses the
    // same shape to line up with it. Padding comes last so the content sits inside the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(15.dp))
            .background(Umber900)
            .border(1.dp, Line2, RoundedCornerShape(15.dp))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A blank channel number shows "•" so the label never starts with a bare " · "; number
            // "7" gives "7 · " followed by the channel string.
            Text(
                "${item.no.ifBlank { "•" }} · ${stringResource(R.string.channel)}",
                style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.3.sp),
                color = Amber,
            )
            // Takes all leftover row width, pushing the 24/7 label to the right edge.
            Spacer(Modifier.weight(1f))
            Text(
                stringResource(R.string.channels_247),
                style = MaterialTheme.typography.labelSmall,
                color = Muted,
            )
        }
        Spacer(Modifier.height(10.dp))
        Text(
            item.name,
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.ExtraBold),
            color = Cream,
        )
        // Falls back to the group when no genre is set
        Text(
            item.genre.ifBlank { item.group },
            style = MaterialTheme.typography.bodySmall,
            color = Muted,
        )
    }
}
