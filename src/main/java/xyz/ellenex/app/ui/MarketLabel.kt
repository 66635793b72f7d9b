/*
 * Shows a small muted caption stacked above a bold percentage value drawn in the caller's color,
 * with the caller's modifier applied to the stack.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import java.util.Locale
import xyz.ellenex.app.ui.theme.muted

@Composable
internal fun MarketLabel(label: String, value: Double, color: Color, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        // The caption is held to one line and cut with an ellipsis when too long.
        Text(
            text = label,
            color = muted,
            style = MaterialTheme.typography.labelSmall,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Locale.ROOT keeps a dot decimal whatever the device locale; the value is printed as
        // already a percentage, so 12.345 shows "12.3%" and 0.5 shows "0.5%".
        Text(
            text = String.format(Locale.ROOT, "%.1f%%", value),
            color = color,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
        )
    }
}
