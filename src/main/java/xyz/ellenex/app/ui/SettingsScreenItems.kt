/*
 * Defines pieces of the settings screen as composable lambda values: a back-arrow icon tinted
 * cream2, and a header item for a lazy list that shows the settings title above a muted line built
 * from this build's version name and code. Both read localized strings while composing, so they
 * can only be invoked inside a composition.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.ellenex.app.BuildConfig
import xyz.ellenex.app.R
import xyz.ellenex.app.ui.components.SectionTitle
import xyz.ellenex.app.ui.theme.cream2
import xyz.ellenex.app.ui.theme.muted

/**
 * Same arrow, tint and back description as watchBackIcon, but kept as a separate value.
 */
val settingsBackIcon: @Composable () -> Unit = 
    @Composable
    { 
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = stringResource(id = R.string.back),
            tint = cream2,
        )
    }

// Header item of the settings list: title and app version line.
val settingsHeaderItem: @Composable LazyItemScope.() -> Unit = 
    @Composable
    { 
        // The LazyItemScope receiver lets this lambda go straight into a lazy list item block.
        // Nothing from that scope is used here, so the layout is only this padded column.
        Column(
            modifier = Modifier.padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SectionTitle(text = stringResource(id = R.string.settings_title))
            // The 4.dp gap separates the title from the smaller version line below it.
            Spacer(modifier = Modifier.height(4.dp))
            // The resource takes the version name, then the version code.
            Text(
                text = stringResource(id = R.string.app_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE),
                color = muted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
