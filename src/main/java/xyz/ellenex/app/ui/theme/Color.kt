/*
 * Defines the app's fixed palette as top-level Color constants, plus two lookup functions that
 * turn a string code into a palette entry. Theme.kt builds the Material dark scheme from these
 * constants. categoryColor and healthColor let screens get a colour from an id or a status code
 * without writing their own when blocks.
 */
package xyz.ellenex.app.ui.theme

import androidx.compose.ui.graphics.Color

// ── Surfaces — warm umber ─────────────────────────────────────────────
val Night        = Color(0xFF0E0B09)
/**
 * The Umber ramp brightens from Umber950 down to Umber600. Umber900 and Umber800 back the surface
 * and surfaceVariant roles in ErsoyColors, so retuning them changes every Material surface.
 */
val Umber950     = Color(0xFF120F0C)
val Umber900     = Color(0xFF17130F)
val Umber850     = Color(0xFF1C1713)
val Umber800     = Color(0xFF221C17)
val Umber700     = Color(0xFF2B241D)
val Umber600     = Color(0xFF372E26)

// ── Ink ───────────────────────────────────────────────────────────────
val Cream        = Color(0xFFF3E9D4)   // primary text
val Cream2       = Color(0xFFD8CBB1)
val Muted        = Color(0xFFA69885)
val Faint        = Color(0xFF7D715F)

// ── Accents ───────────────────────────────────────────────────────────
val Amber        = Color(0xFFF2B234)   // primary
val AmberHi      = Color(0xFFFFC95E)
val AmberInk     = Color(0xFF1C1306)   // text on amber fills
val Tomato       = Color(0xFFE9472A)   // error
val TomatoText   = Color(0xFFFF6B4F)
val Teal         = Color(0xFF4FB3A6)
val SubYellow    = Color(0xFFFFDD3C)

// ── Lines (on dark) ───────────────────────────────────────────────────
val Line         = Color(0x14F3E9D4)
/**
 * Line, Line2 and Line3 keep Cream's RGB and change only the alpha byte (0x14, 0x24, 0x3D). They
 * are translucent strokes that take their tint from the surface beneath. Line2 and Line serve as
 * the scheme's outline and outlineVariant.
 */
val Line2        = Color(0x24F3E9D4)
val Line3        = Color(0x3DF3E9D4)

// ── Category hues ─────────────────────────────────────────────────────
val CatFutbol        = Color(0xFF4FB3A6)
val CatBasketbol     = Color(0xFFF28C3C)
val CatVoleybol      = Color(0xFF86AEF0)
val CatTenis         = Color(0xFF8FC75F)
val CatBuzHokeyi     = Color(0xFF6FB7E8)
val CatHentbol       = Color(0xFFB48CF2)
val CatKadinlar      = Color(0xFFE58FB1)
val CatSanal         = Color(0xFFD97AE0)
val CatMinifutbol    = Color(0xFFEF6F6C)
val CatAmator        = Color(0xFFC9A86A)
val CatTbl           = Color(0xFF7CC7D9)
/**
 * CatKanal aliases Amber, so changing the primary accent also changes this category's hue.
 */
val CatKanal         = Amber

/**
 * Matching is exact and case-sensitive. Null, an unknown id, or a differently cased id such as
 * "Futbol" falls to the else branch and returns CatKanal, the same result as "kanal". The function
 * therefore never throws.
 */
fun categoryColor(id: String?): Color = when (id) {
    "futbol"      -> CatFutbol
    "basketbol"   -> CatBasketbol
    "voleybol"    -> CatVoleybol
    "tenis"       -> CatTenis
    "buzhokeyi"   -> CatBuzHokeyi
    "hentbol"     -> CatHentbol
    "kadinlar"    -> CatKadinlar
    "sanal"       -> CatSanal
    "minifutbol"  -> CatMinifutbol
    "amator"      -> CatAmator
    "tbl"         -> CatTbl
    "kanal"       -> CatKanal
    else          -> CatKanal
}

/**
 * "gated" reuses the CatHentbol hue. Null or any unlisted code returns Muted, which is a different
 * colour from the Faint returned for "unsupported".
 */
fun healthColor(code: String?): Color = when (code) {
    "ok"          -> Teal
    "degraded"    -> Amber
    "gated"       -> CatHentbol
    "down"        -> Tomato
    "unsupported" -> Faint
    else          -> Muted
}
