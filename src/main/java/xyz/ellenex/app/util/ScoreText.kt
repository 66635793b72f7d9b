package xyz.ellenex.app.util

/**
 * Home and away goals as "2-1"; a side missing from the list shows an en dash, as in the match
 * header.
 */
fun scoreText(score: List<Int>?): String =
    "${score?.getOrNull(0) ?: "\u2013"}-${score?.getOrNull(1) ?: "\u2013"}"
