/*
 * Supplies the watch screen's back and settings icons as composable lambda values. Both use
 * built-in Material icons tinted cream2 and read localized content descriptions while composing.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import xyz.ellenex.app.R
import xyz.ellenex.app.ui.theme.cream2

val watchBackIcon: @Composable () -> Unit = 
    @Composable
    { 
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = stringResource(id = R.string.back),
            tint = cream2,
        )
    }
/**
 * Only this icon in these files sets an explicit size, shrinking it to 20.dp. The others keep
 * Icon's default size.
 */
val watchSettingsIcon: @Composable () -> Unit = 
    @Composable
    { 
        Icon(
            imageVector = Icons.Filled.Settings,
            contentDescription = stringResource(id = R.string.settings),
            modifier = Modifier.size(20.dp),
            tint = cream2,
        )
    }
