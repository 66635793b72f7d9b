/*
 * Wraps content in a MaterialTheme that is fixed to a dark colour scheme, custom corner shapes and
 * ErsoyTypography from Type.kt. Composables under ErsoyTheme read all three through MaterialTheme.
 */
package xyz.ellenex.app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Only a dark scheme is defined, and roles not set here keep darkColorScheme's defaults. primary
 * and primaryContainer are both Amber, so containers look like primary fills. onSecondary reuses
 * AmberInk for text on Teal.
 */
private val ErsoyColors = darkColorScheme(
    primary = Amber,
    onPrimary = AmberInk,
    primaryContainer = Amber,
    onPrimaryContainer = AmberInk,
    secondary = Teal,
    onSecondary = AmberInk,
    tertiary = Cream2,
    background = Night,
    onBackground = Cream,
    surface = Umber900,
    onSurface = Cream,
    surfaceVariant = Umber800,
    onSurfaceVariant = Cream2,
    error = Tomato,
    onError = Cream,
    outline = Line2,
    outlineVariant = Line,
    scrim = Night,
)

/**
 * Corner radii grow from 8dp to 24dp across the five Material size steps. Components pick them up
 * through MaterialTheme.shapes.
 */
private val ErsoyShapes = Shapes(
    extraSmall = RoundedCornerShape(8.dp),
    small = RoundedCornerShape(10.dp),
    medium = RoundedCornerShape(14.dp),
    large = RoundedCornerShape(18.dp),
    extraLarge = RoundedCornerShape(24.dp),
)

@Composable
fun ErsoyTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = ErsoyColors, shapes = ErsoyShapes, typography = ErsoyTypography, content = content)
}
