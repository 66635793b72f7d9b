/*
 * Small header and status pieces drawn from theme colours and typography, with no state of their
 * own. SectionHeader stacks an accent Eyebrow, led by a LiveDot when live, over a SectionTitle.
 * StatusChip turns a status string and an optional clock into a localised label. Only for "live"
 * does it tint the pill, border and text tomato and add a dot.
 */
package xyz.ellenex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import xyz.ellenex.app.R
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.line2
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.tomato
import xyz.ellenex.app.ui.theme.tomatoText
import xyz.ellenex.app.ui.theme.umber800

/** Small uppercase label above a title; amber when [accent], muted otherwise. */
@Composable
fun Eyebrow(text: String, accent: Boolean = false) {
    Text(
        text.uppercase(),
        color = if (accent) amber else muted,
        style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.4.sp),
    )
}

@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier = modifier, color = cream, style = MaterialTheme.typography.headlineLarge)
}

/** An eyebrow, led by a live dot when [live], over a section title. */
@Composable
fun SectionHeader(eyebrow: String, title: String, modifier: Modifier = Modifier, live: Boolean = false) {
    Column(modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (live) {
                // This 6dp size comes before LiveDot's own 7dp size in the chain, and the first
                // size wins, so this dot is 6dp.
                LiveDot(Modifier.size(6.dp))
                Spacer(Modifier.width(6.dp))
            }
            Eyebrow(eyebrow, accent = true)
        }
        Spacer(Modifier.height(6.dp))
        SectionTitle(title)
    }
}

/** A round dot, 7dp unless the caller's modifier sets a size first. */
@Composable
fun LiveDot(modifier: Modifier = Modifier, color: Color = tomato) {
    // A 999dp corner radius is more than half of any dot size here, so the clip gives a circle;
    // the clip comes before background so the fill is rounded too.
    Box(modifier.size(7.dp).clip(RoundedCornerShape(999.dp)).background(color))
}

/**
 * Pill for a match status. "live" shows a dot and the clock when there is one, "upcoming" its own
 * label, and any other status reads as finished.
 */
@Composable
fun StatusChip(status: String, clock: String?) {
    // Only the exact lowercase "live" counts; "Live" or "LIVE" falls through to the finished
    // label.
    val live = status == "live"
    val text = when {
        // Example: status "live" with clock "67'" formats status_live_clock with "67'"; a null,
        // empty or spaces-only clock drops to the plain live label.
        live && !clock.isNullOrBlank() -> stringResource(R.string.status_live_clock, clock)
        live -> stringResource(R.string.live)
        status == "upcoming" -> stringResource(R.string.upcoming)
        else -> stringResource(R.string.status_finished)
    }
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(if (live) tomato.copy(alpha = 0.14f) else umber800)
            .border(1.dp, if (live) tomato.copy(alpha = 0.5f) else line2, RoundedCornerShape(999.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (live) {
            LiveDot(Modifier.size(6.dp))
            Spacer(Modifier.width(5.dp))
        }
        Text(
            text.uppercase(),
            color = if (live) tomatoText else muted,
            style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 0.8.sp),
        )
    }
}
