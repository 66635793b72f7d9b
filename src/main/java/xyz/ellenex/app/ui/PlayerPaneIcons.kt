/*
 * Supplies the player pane's pip and fullscreen icons as composable lambda values; each draws its
 * own drawable resource tinted cream, with a localized content description.
 */
package xyz.ellenex.app.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import xyz.ellenex.app.R
import xyz.ellenex.app.ui.theme.cream

val pipIcon: @Composable () -> Unit = 
    @Composable
    { 
        Icon(
            painter = painterResource(id = R.drawable.ic_pip),
            contentDescription = stringResource(id = R.string.pip),
            tint = cream,
        )
    }
val fullscreenIcon: @Composable () -> Unit = 
    @Composable
    { 
        Icon(
            painter = painterResource(id = R.drawable.ic_fullscreen),
            contentDescription = stringResource(id = R.string.fullscreen),
            tint = cream,
        )
    }
