/*
 * Holds the icon content for a settings control and an exit-fullscreen control, stored as
 * composable lambdas so they can be passed as slot content. Each icon's content description comes
 * from a string resource.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import xyz.ellenex.app.R
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.cream2

internal val settingsIconContent: @Composable () -> Unit = {
                Icon(Icons.Filled.Settings, stringResource(R.string.settings), Modifier.size(19.dp), tint = cream2)
            }

/**
 * With no size modifier, this icon keeps Icon's default size, unlike the 19 dp settings icon.
 */
internal val exitFullscreenIconContent: @Composable () -> Unit = {
                Icon(Icons.Filled.Close, stringResource(R.string.exit_fullscreen), tint = cream)
            }
