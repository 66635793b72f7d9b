/*
 * Shows stream sources as a sideways-scrolling row of pill chips and reports a tap through
 * onSelect. Selection is not kept here: a chip is marked when its id equals selectedId, so the row
 * changes only when the caller passes a new selectedId, and a null one marks none. Each chip shows
 * a health-coloured dot, the label and a health or unavailability note from healthText.
 */
package xyz.ellenex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.ellenex.app.R
import xyz.ellenex.app.data.StreamSource
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.amberInk
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.healthColor
import xyz.ellenex.app.ui.theme.line2
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.umber900

/**
 * One chip per source, scrolling sideways. The selected chip is filled amber; a source that is
 * not playable is dimmed, labelled unavailable and cannot be picked. An empty list draws nothing.
 */
@Composable
fun SourceChipRow(
    sources: List<StreamSource>,
    selectedId: String?,
    onSelect: (StreamSource) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning before the Row means an empty list takes no space, not even the modifier's
    // padding.
    if (sources.isEmpty()) return
    // rememberScrollState keeps the scroll offset across recompositions of this call.
    Row(modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(7.dp)) {
        sources.forEach { source ->
            val selected = source.id == selectedId
            // Alpha comes first so it dims the fill, border and text alike. Clickable comes before
            // padding, so the whole pill is the touch target; with enabled false a tap does
            // nothing.
            Row(
                modifier = Modifier
                    .alpha(if (source.playable) 1f else 0.45f)
                    .clip(RoundedCornerShape(999.dp))
                    .background(if (selected) amber else umber900)
                    .border(1.dp, if (selected) amber else line2, RoundedCornerShape(999.dp))
                    .clickable(enabled = source.playable) { onSelect(source) }
                    .padding(horizontal = 11.dp, vertical = 7.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The dot takes healthColor for every chip, playable or not.
                LiveDot(Modifier.size(6.dp), healthColor(source.health))
                Text(
                    source.label.ifBlank { stringResource(R.string.source) },
                    color = if (selected) amberInk else cream,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
                // An unplayable source shows the unavailable note whatever its health code.
                Text(
                    if (source.playable) healthText(source.health) else stringResource(R.string.source_unavailable),
                    color = if (selected) amberInk.copy(alpha = 0.65f) else muted,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

/**
 * Any code but the four listed, including an empty string or another case such as "OK", maps to
 * health_unknown.
 */
@Composable
private fun healthText(code: String): String = stringResource(
    when (code) {
        "ok" -> R.string.health_ok
        "degraded" -> R.string.health_degraded
        "down" -> R.string.health_down
        "waiting" -> R.string.health_waiting
        else -> R.string.health_unknown
    }
)
