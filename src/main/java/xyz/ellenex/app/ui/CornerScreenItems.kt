/*
 * Builds the two fixed pieces of lazy-list content for the corner screen: a header with eyebrow,
 * title and lede, and a closing about note set off by a divider. Each is a composable lambda with
 * a LazyItemScope receiver, so it can be handed straight to a list item as its content. Neither
 * reads any state, so both always render the same string resources.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import xyz.ellenex.app.R
import xyz.ellenex.app.ui.components.Eyebrow
import xyz.ellenex.app.ui.components.SectionTitle
import xyz.ellenex.app.ui.theme.cream2
import xyz.ellenex.app.ui.theme.line
import xyz.ellenex.app.ui.theme.muted

internal val cornerHeaderItem: @Composable LazyItemScope.() -> Unit = {
        Column(Modifier.padding(horizontal = 14.dp, vertical = 14.dp)) {
            Eyebrow(stringResource(R.string.corner_eyebrow))
            Spacer(Modifier.height(8.dp))
            SectionTitle(stringResource(R.string.corner_title))
            // The gap grows from 8 dp after the eyebrow to 10 dp here, which sets the lede a
            // little further from the title.
            Spacer(Modifier.height(10.dp))
            Text(stringResource(R.string.corner_lede), color = cream2, style = MaterialTheme.typography.bodyLarge)
        }
    }

internal val cornerAboutItem: @Composable LazyItemScope.() -> Unit = {
        Column(Modifier.padding(horizontal = 14.dp, vertical = 22.dp)) {
            // A 1 dp tall box at full width, filled with the line colour, draws the divider above
            // the about text.
            Box(Modifier.fillMaxWidth().height(1.dp).background(line))
            Spacer(Modifier.height(14.dp))
            Text(stringResource(R.string.about), color = muted, style = MaterialTheme.typography.bodySmall)
        }
    }
