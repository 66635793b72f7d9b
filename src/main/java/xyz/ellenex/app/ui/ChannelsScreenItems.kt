/*
 * Supplies the fixed Channels grid items: a heading block, a loading placeholder, an empty-state
 * message and a vertical gap. Each is a parameterless composable lambda with a LazyGridItemScope
 * receiver, so it can be passed straight to a lazy grid item. Text comes from string resources at
 * composition time, and no item keeps state.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.ellenex.app.R
import xyz.ellenex.app.ui.components.EmptyState
import xyz.ellenex.app.ui.components.Eyebrow
import xyz.ellenex.app.ui.components.LoadingPane
import xyz.ellenex.app.ui.components.SectionTitle
import xyz.ellenex.app.ui.theme.muted

/**
 * Item slots of the Channels grid. Holds the four grid-item slot
 * composables ([headerItem], [loadingItem], [emptyItem], [spacerItem]) as
 * [val] singletons so the @Composable lambdas are allocated once and reused
 * across every recompose of [ChannelsScreen].
 */
object ChannelsScreenItems {
    /**
     * Being internal, these slots are reachable only inside this module even though the enclosing
     * object is public.
     */
    internal object Grid {
        /**
         * Stacks three lines at the top-start of the cell, inside 14dp padding on every side.
         */
        val headerItem: @Composable LazyGridItemScope.() -> Unit = {
            Column(
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // stringResource resolves against the current configuration, so the heading
                // follows locale changes on recomposition.
                Eyebrow(text = stringResource(R.string.channels_eyebrow), accent = true)
                // The same 8dp gap sits between each pair of heading lines.
                Spacer(Modifier.height(8.dp))
                SectionTitle(text = stringResource(R.string.channels_title))
                Spacer(Modifier.height(8.dp))
                // The small label style and muted color keep this line visually below the title.
                Text(
                    text = stringResource(R.string.channels_247),
                    style = MaterialTheme.typography.labelSmall,
                    color = muted,
                )
            }
        }

        /**
         * Takes the full cell width, and its height wraps LoadingPane plus 60dp above and below.
         */
        val loadingItem: @Composable LazyGridItemScope.() -> Unit = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 60.dp),
                contentAlignment = Alignment.TopStart,
            ) { LoadingPane() }
        }

        /**
         * No modifier is applied here, so EmptyState decides its own size and padding.
         */
        val emptyItem: @Composable LazyGridItemScope.() -> Unit = {
            EmptyState(message = stringResource(R.string.channels_empty))
        }

        /**
         * Adds only a 10dp vertical gap with no width set, so the Spacer is zero-width and nothing
         * is drawn.
         */
        val spacerItem: @Composable LazyGridItemScope.() -> Unit = {
            Spacer(Modifier.height(10.dp))
        }
    }
}
