/*
 * Renders a filterable fixture list from the catalog in AppUiState. Matches are narrowed by
 * category, then by status, then by a normalized text query, and the result is shown as TicketCard
 * rows in a LazyColumn. Three saveable strings hold the filter state. They drive both the
 * filtering and the counts on the PillTab tabs, so changing one tab's filter updates the other
 * tabs' numbers. When adVariant is above zero, ad slots are placed above the list, after the third
 * card and at the end. Variant 3 also adds a fixed anchor over the list.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import xyz.ellenex.app.AppUiState
import xyz.ellenex.app.R
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.Category
import xyz.ellenex.app.ui.ads.AdPlaceholder
import xyz.ellenex.app.ui.ads.AdSlot
import xyz.ellenex.app.ui.components.EmptyState
import xyz.ellenex.app.ui.components.SectionTitle
import xyz.ellenex.app.ui.components.TicketCard
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.amberInk
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.line2
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.tomato
import xyz.ellenex.app.ui.theme.umber800
import xyz.ellenex.app.util.normalizeSearch

/**
 * Shows a loading state while catalog is null. Passes a tapped card's item to onOpenItem, and the
 * ↻ button calls onRefresh.
 */
@Composable
fun FixturesScreen(
    state: AppUiState,
    onOpenItem: (CatalogItem) -> Unit,
    onRefresh: () -> Unit,
    adVariant: Int = 0,
    modifier: Modifier = Modifier
) {
    val catalog = state.catalog
    // saveable: filtreler yeniden oluşturmada korunur.
    var selectedCategory by rememberSaveable { mutableStateOf("all") }
    // "all" turns the status filter off. Any other value must equal a match's status exactly to
    // keep that match.
    var selectedStatus by rememberSaveable { mutableStateOf("all") } // "all" | "live" | "upcoming"
    // The query starts empty, and a blank query keeps every match.
    var query by rememberSaveable { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current

    // When the catalog is null this is an empty list, so every tab count shows 0.
    val matches = catalog?.matches.orEmpty()
    // "kanal" kategorisi fikstürde gizlenir; "all" başa ayrıca eklenir.
    val fromCatalog = catalog?.categories.orEmpty()
        .filter { it.id != "kanal" && it.id != "all" }
    // The "all" entry is prepended with a localized label, and any catalog entry with that id is
    // dropped first. This keeps the ids unique, because the LazyRow uses them as item keys.
    val visibleCategories = listOf(Category("all", stringResource(R.string.filter_all))) + fromCatalog
    // Only the category filter applies here. The status tabs count from this list, so their
    // numbers follow the selected category but ignore the status and the query.
    val visibleMatches = matches
        .filter { selectedCategory == "all" || it.cat == selectedCategory }
    // Both the haystack and the query go through normalizeSearch before the contains check, so
    // they are compared in the same normalized form. For example, a query of "  " is blank and
    // keeps all matches.
    val filtered = visibleMatches
        .filter { selectedStatus == "all" || it.status == selectedStatus }
        .filter { query.isBlank() || normalizeSearch(it.searchHaystack).contains(normalizeSearch(query)) }

    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // With variant 3 the extra 104dp of bottom padding lets the last card scroll clear of the
        // anchor ad drawn over the list. Other variants use 26dp.
        LazyColumn(Modifier.fillMaxWidth(), contentPadding = PaddingValues(bottom = if (adVariant == 3) 104.dp else 26.dp)) {
            item {
                Column(Modifier.padding(horizontal = 14.dp, vertical = 14.dp)) {
                    Row(verticalAlignment = Alignment.Bottom) {
                        Column(Modifier.weight(1f)) {
                            SectionTitle(stringResource(R.string.fixtures_title))
                            Spacer(Modifier.height(4.dp))
                            Text(
                                stringResource(R.string.today),
                                color = amber,
                                style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.6.sp)
                            )
                        }
                        // Only calls onRefresh. The list changes when new state arrives from the
                        // caller.
                        IconButton(onClick = onRefresh) { Text("↻", color = muted, style = MaterialTheme.typography.titleMedium) }
                    }
                    Spacer(Modifier.height(14.dp))
                    // Each keystroke updates query, and the next recomposition refilters the list.
                    // The search key only hides the keyboard and does not change the filter.
                    OutlinedTextField(
                        value = query,
                        onValueChange = { query = it },
                        placeholder = { Text("Maç, takım, lig ara…", color = muted) },
                        leadingIcon = { Text("🔎", color = muted) },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = { keyboardController?.hide() }),
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = cream,
                            unfocusedTextColor = cream,
                            focusedBorderColor = amber.copy(alpha = 0.65f),
                            unfocusedBorderColor = line2,
                            focusedContainerColor = umber800,
                            unfocusedContainerColor = umber800,
                            cursorColor = amber,
                        ),
                    )
                    Spacer(Modifier.height(11.dp))
                    // Kategori sekmeleri; uzun liste yatayda kaydırılabilir.
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(7.dp)) {
                        // Each category count uses the current status filter but not the query.
                        // The "all" tab counts every match, including those whose cat has no
                        // visible tab, such as "kanal". For example, with status "live" it counts
                        // every live match in the catalog.
                        items(visibleCategories, key = { it.id }) { c ->
                            PillTab(
                                label = c.label,
                                selected = selectedCategory == c.id,
                                onClick = { selectedCategory = c.id },
                                count = matches.count {
                                    (c.id == "all" || it.cat == c.id) &&
                                        (selectedStatus == "all" || it.status == selectedStatus)
                                }
                            )
                        }
                    }
                    Spacer(Modifier.height(7.dp))
                    // Durum sekmeleri (Canlı noktası + sayı rozeti).
                    Row(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.Top) {
                        // Sayılar seçili kategoriye göre.
                        PillTab(stringResource(R.string.filter_all_status), selectedStatus == "all", { selectedStatus = "all" }, count = visibleMatches.size)
                        // Only this tab passes a dotColor (tomato, positionally), so only the live
                        // tab draws a dot.
                        PillTab(stringResource(R.string.filter_live), selectedStatus == "live", { selectedStatus = "live" }, tomato, visibleMatches.count { it.status == "live" })
                        PillTab(stringResource(R.string.filter_upcoming), selectedStatus == "upcoming", { selectedStatus = "upcoming" }, count = visibleMatches.count { it.status == "upcoming" })
                    }
                }
            }
            // Reklam yerleri (adVariant > 0).
            if (adVariant > 0) {
                item { AdPlaceholder(variant = adVariant, slot = AdSlot.FIXTURES_TOP, modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp)) }
            }
            when {
                // A null catalog is checked first, so loading shows the loading message rather
                // than the empty-filter message.
                catalog == null -> item { EmptyState("⏳", stringResource(R.string.loading_fixtures)) }
                filtered.isEmpty() -> item { EmptyState("📅", "Bu filtrede taze maç yok") }
                else -> {
                    // The first three results, the feed ad and then the rest are emitted in that
                    // order. With two results there are two cards followed by the ad, and drop(3)
                    // adds nothing. Result ids double as keys, so they must be unique.
                    items(filtered.take(3), key = { it.id }) { item ->
                        TicketCard(item, { onOpenItem(item) }, Modifier.padding(horizontal = 14.dp, vertical = 4.dp))
                    }
                    if (adVariant > 0) {
                        item { AdPlaceholder(variant = adVariant, slot = AdSlot.FIXTURES_FEED, modifier = Modifier.padding(horizontal = 14.dp, vertical = 4.dp)) }
                    }
                    items(filtered.drop(3), key = { it.id }) { item ->
                        TicketCard(item, { onOpenItem(item) }, Modifier.padding(horizontal = 14.dp, vertical = 4.dp))
                    }
                }
            }
            // The bottom ad is added after whichever branch ran, including the loading and empty
            // states.
            if (adVariant > 0) {
                item { AdPlaceholder(variant = adVariant, slot = AdSlot.FIXTURES_BOTTOM, modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp)) }
            }
        }
        // Yapışkan alt çıpa — yalnızca adVariant 3'te; içerik üzerinde, ekranda sabit.
        if (adVariant == 3) {
            // This placeholder is a sibling drawn after the LazyColumn, so it paints on top and
            // stays pinned to the bottom while the list scrolls.
            AdPlaceholder(variant = adVariant, slot = AdSlot.ANCHOR, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}

/**
 * Draws one pill-shaped filter tab with an optional colored dot and an optional count. A selected
 * tab is filled amber and uses amberInk for its content.
 */
@Composable
internal fun PillTab(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    dotColor: Color? = null,
    count: Int? = null
) {
    // Clip comes before background and clickable, so the fill and the click ripple follow the pill
    // shape. Padding comes last, so the tappable area includes it. A 999dp radius makes the ends
    // fully round at any tab size.
    val tab = Modifier
        .clip(RoundedCornerShape(999.dp))
        .background(if (selected) amber else Color.Transparent)
        .border(1.dp, if (selected) amber else line2, RoundedCornerShape(999.dp))
        .clickable(onClick = onClick)
        .padding(horizontal = 11.dp, vertical = 7.dp)
    Row(modifier = tab, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(5.dp)) {
        if (dotColor != null) {
            // When the tab is selected the dot switches to amberInk, since the given color could
            // be hard to see on the amber fill.
            Box(Modifier.size(6.dp).clip(RoundedCornerShape(999.dp)).background(if (selected) amberInk.copy(alpha = 0.7f) else dotColor))
        }
        Text(
            label,
            color = if (selected) amberInk else cream,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium.copy(fontSize = 10.5.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.2.sp)
        )
        // A null count hides the number, but a count of 0 is still shown.
        if (count != null) {
            Text(
                count.toString(),
                color = if (selected) amberInk.copy(alpha = 0.65f) else muted,
                style = MaterialTheme.typography.labelSmall.copy(fontSize = 9.sp, letterSpacing = 0.sp)
            )
        }
    }
}
