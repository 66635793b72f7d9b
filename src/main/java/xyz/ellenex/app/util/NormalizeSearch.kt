package xyz.ellenex.app.util

import java.util.Locale

/**
 * Folds case and Turkish letters to plain ones (ı/İ/I to i, ş to s, ğ to g, ü to u, ö to o, ç to
 * c), so "Işık", "ISIK" and "isik" all match one another.
 */
fun normalizeSearch(text: String): String =
    text.trim().replace('İ', 'i').lowercase(Locale.ROOT).map { c ->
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
