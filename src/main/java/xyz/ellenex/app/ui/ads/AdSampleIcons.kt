/*
 * Holds a composable lambda that draws the filled back-arrow icon tinted Cream2, using the
 * localized back string as its content description.
 */
package xyz.ellenex.app.ui.ads

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import xyz.ellenex.app.R
import xyz.ellenex.app.ui.theme.Cream2

val backNavigationIcon = @Composable {
    Icon(Icons.Filled.ArrowBack, stringResource(R.string.back), tint = Cream2)
}
