/*
 * Builds the app's type scale from two bundled font families. ErsoyTypography gives Bricolage to
 * all fifteen Material styles, and Theme.kt installs it, so text reads it through
 * MaterialTheme.typography. ErsoySerif is a standalone Fraunces italic style with no Material
 * slot, so it must be applied explicitly. The display styles and headlineLarge pair negative
 * letter spacing with a line height at or below the font size, for example displayLarge at 46sp on
 * 42sp lines. The label styles set no line height and widen their tracking as size drops, from
 * 0.8sp at 13sp to 1.4sp at 10sp.
 */
package xyz.ellenex.app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import xyz.ellenex.app.R

/**
 * All six weights point at the same R.font.bricolage resource. How distinct Medium, Bold or Black
 * actually look depends on that single file, not on separate files per weight.
 */
val Bricolage = FontFamily(
    Font(R.font.bricolage, FontWeight.Normal),
    Font(R.font.bricolage, FontWeight.Medium),
    Font(R.font.bricolage, FontWeight.SemiBold),
    Font(R.font.bricolage, FontWeight.Bold),
    Font(R.font.bricolage, FontWeight.ExtraBold),
    Font(R.font.bricolage, FontWeight.Black),
)

/**
 * Fraunces declares only Normal and SemiBold, each upright and italic. A style requesting another
 * weight, such as Bold, is matched to the closest of these four faces rather than to a dedicated
 * file.
 */
val Fraunces = FontFamily(
    Font(R.font.fraunces, FontWeight.Normal),
    Font(R.font.fraunces, FontWeight.SemiBold),
    Font(R.font.fraunces_italic, FontWeight.Normal, FontStyle.Italic),
    Font(R.font.fraunces_italic, FontWeight.SemiBold, FontStyle.Italic),
)

/** Fraunces italic serif style. */
val ErsoySerif = TextStyle(
    fontFamily = Fraunces,
    fontStyle = FontStyle.Italic,
    fontWeight = FontWeight.SemiBold,
    fontSize = 20.sp,
    lineHeight = 27.sp,
)

/** Bricolage for every Material text style. */
val ErsoyTypography = Typography(
    displayLarge = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.ExtraBold, fontSize = 46.sp, lineHeight = 42.sp, letterSpacing = (-0.8).sp),
    displayMedium = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.ExtraBold, fontSize = 38.sp, lineHeight = 35.sp, letterSpacing = (-0.6).sp),
    displaySmall = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.ExtraBold, fontSize = 30.sp, lineHeight = 28.sp, letterSpacing = (-0.4).sp),
    headlineLarge = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.ExtraBold, fontSize = 28.sp, lineHeight = 28.sp, letterSpacing = (-0.3).sp),
    headlineMedium = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.Bold, fontSize = 23.sp, lineHeight = 26.sp),
    headlineSmall = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.Bold, fontSize = 20.sp, lineHeight = 23.sp),
    titleLarge = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.Bold, fontSize = 19.sp, lineHeight = 23.sp),
    titleMedium = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.SemiBold, fontSize = 16.sp, lineHeight = 21.sp),
    titleSmall = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.SemiBold, fontSize = 14.sp, lineHeight = 19.sp),
    bodyLarge = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 24.sp),
    bodyMedium = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.Normal, fontSize = 14.5.sp, lineHeight = 21.sp),
    bodySmall = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.Normal, fontSize = 13.sp, lineHeight = 18.sp),
    labelLarge = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.Bold, fontSize = 13.sp, letterSpacing = 0.8.sp),
    labelMedium = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.Bold, fontSize = 11.5.sp, letterSpacing = 1.2.sp),
    labelSmall = TextStyle(fontFamily = Bricolage, fontWeight = FontWeight.Bold, fontSize = 10.sp, letterSpacing = 1.4.sp),
)
