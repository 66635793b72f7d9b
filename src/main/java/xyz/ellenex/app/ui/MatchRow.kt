/*
 * Draws the match at one lazy-list index as a ticket card with fixed padding. Tapping the card
 * passes that match to the open callback.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.ui.components.TicketCard

internal class MatchRow(private val items: List<MatchItem>, private val onOpenItem: (CatalogItem) -> Unit) {
    @Suppress("LambdaLast")
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        // Remembered per callback and item, so recompositions reuse one click lambda until either
        // of them changes.
        val onClick = remember(onOpenItem, item) { { onOpenItem(item) } }
        TicketCard(
            item = item,
            onClick = onClick,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 4.dp),
        )
    }
}
