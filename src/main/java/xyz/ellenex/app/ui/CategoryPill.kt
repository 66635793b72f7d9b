/*
 * Draws one category tab in a lazy list. It reads the selected category from shared mutable state
 * and writes both the category and the status state when tapped.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import xyz.ellenex.app.data.Category
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.ui.theme.categoryColor

internal class CategoryPill(
    private val items: List<Category>,
    private val matches: List<MatchItem>,
    private val categoryState: MutableState<String>,
    private val statusState: MutableState<String>,
) {
    @Suppress("LambdaLast")
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val category = items[index]
        val selected = categoryState.value == category.id
        // The "all" entry gets no accent dot, and every other id takes its theme color.
        val accent: Color? = if (category.id == "all") null else categoryColor(category.id)
        // The "all" tab counts every match, and others count only matches whose cat equals the id.
        // With five matches, two of them in this category, the tab shows 2.
        val count = if (category.id == "all") matches.size else matches.count { it.cat == category.id }
        // Selects the category and resets the status filter to all.
        val onClick = remember(categoryState, category, statusState) {
            { categoryState.value = category.id; statusState.value = "all" }
        }
        PillTab(label = category.label, selected = selected, onClick = onClick, dotColor = accent, count = count)
    }
}
