package xyz.ellenex.app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Kickoff times as "HH:mm" in Istanbul time, the zone of the catalog's own "HH:mm" times. */
object ErsoyTime {
    /** An unknown kickoff (0 or below) reads as an en dash, like a missing score. */
    fun kickoff(epochSeconds: Long): String = kickoff(epochSeconds, "\u2013")

    /** An unknown kickoff (0 or below) gives [fallback]. */
    fun kickoff(epochSeconds: Long, fallback: String): String =
        if (epochSeconds <= 0) fallback
        else SimpleDateFormat("HH:mm", Locale.ROOT)
            .apply { timeZone = TimeZone.getTimeZone("Europe/Istanbul") }
            .format(Date(epochSeconds * 1000))
}
