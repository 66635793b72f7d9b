/*
 * Shared placeholders and banners for screens: an empty-state message with an optional glyph, a
 * centred spinner, an offline notice with a refresh button, and an update notice naming the new
 * version. Both EmptyState overloads forward to one private body, with the icon null for the
 * message-only form. The banners only report taps through their callbacks; refreshing and updating
 * are left to the caller.
 */
package xyz.ellenex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import xyz.ellenex.app.R
import xyz.ellenex.app.data.AppVersionInfo
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.cream2
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.tomato
import xyz.ellenex.app.ui.theme.umber900

/**
 * The overloads differ only in arity, so a single string argument is always the message, never the
 * icon.
 */
@Composable
fun EmptyState(message: String, modifier: Modifier = Modifier) = EmptyStateBody(null, message, modifier)

/** [icon] is a text glyph, such as an emoji, shown above the message. */
@Composable
fun EmptyState(icon: String, message: String, modifier: Modifier = Modifier) = EmptyStateBody(icon, message, modifier)

@Composable
private fun EmptyStateBody(icon: String?, message: String, modifier: Modifier) {
    // The caller's modifier comes first, so any padding it carries adds outside the 14dp by 28dp
    // inset.
    Column(
        modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With no icon the Spacer is skipped too, so the message starts right at the top inset.
        if (icon != null) {
            Text(icon, style = MaterialTheme.typography.headlineMedium)
            Spacer(Modifier.height(8.dp))
        }
        Text(message, color = muted, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    }
}

/** Fills the width so the spinner sits centred whatever the parent's alignment. */
@Composable
fun LoadingPane() {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(28.dp), color = amber, strokeWidth = 2.5.dp)
    }
}

@Composable
fun OfflineBanner(message: String, onRefresh: () -> Unit, modifier: Modifier = Modifier) {
    // End padding is only 4dp because the TextButton brings its own inner padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .background(umber900)
            .border(1.dp, tomato.copy(alpha = 0.45f), RoundedCornerShape(13.dp))
            .padding(start = 13.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the message the width left over after the button, so long text wraps
        // there and the button stays at the right.
        Text(message, modifier = Modifier.weight(1f), color = cream2, style = MaterialTheme.typography.bodySmall)
        TextButton(onClick = onRefresh) {
            Text(stringResource(R.string.refresh).uppercase(), color = amber, style = MaterialTheme.typography.labelMedium)
        }
    }
}

/** Tapping the banner calls [onOpen]; it does not start the update itself. */
@Composable
fun UpdateBanner(info: AppVersionInfo, onOpen: () -> Unit, modifier: Modifier = Modifier) {
    // Clickable follows clip, so the ripple stays inside the rounded shape, and precedes padding,
    // so the whole banner responds.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .background(umber900)
            .border(1.dp, amber.copy(alpha = 0.35f), RoundedCornerShape(13.dp))
            .clickable(onClick = onOpen)
            .padding(horizontal = 13.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stringResource(R.string.update_available, info.versionName),
            modifier = Modifier.weight(1f),
            color = cream,
            style = MaterialTheme.typography.titleSmall,
        )
        // The chevron is a plain glyph with no tap of its own; the Row's click covers it.
        Text("›", color = amber, style = MaterialTheme.typography.titleMedium)
    }
}
