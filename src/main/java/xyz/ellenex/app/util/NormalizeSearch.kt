package xyz.ellenex.app.util

import java.util.Locale

/**
 * Folds case and Turkish letters to plain ones (ı/İ/I to i, ş to s, ğ to g, ü to u, ö to o, ç to
 * c), so "Işık", "ISIK" and "isik" all match one another.
 */
fun normalizeSearch(text: String): String =
    // An İ lowercased before it gets here (searchHaystack) leaves a combining dot (U+0307) behind.
    text.trim().replace('İ', 'i').lowercase(Locale.ROOT).replace("\u0307", "").map { c ->
        when (c) {
            'ı' -> 'i'
            'ş' -> 's'
            'ğ' -> 'g'
            'ü' -> 'u'
            'ö' -> 'o'
            'ç' -> 'c'
            else -> c
        }
    }.joinToString("")
