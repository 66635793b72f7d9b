/*
 * Builds the lazy-list row body for matches: the index picks the match, which gets a remembered
 * watch handler and a ticket card 292 dp wide.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.ui.components.TicketCard

fun MatchListItemContent(
  items: List<MatchItem>,
  onOpenWatch: (CatalogItem) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
  val match = items[index]
  val onWatch: () -> Unit = remember(onOpenWatch, match) { MatchWatchClick(onOpenWatch, match) }
  TicketCard(
    match,
    onWatch,
    Modifier.width(292.dp),
  )
}
