package xyz.ellenex.app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Kickoff times as "HH:mm" in the device's time zone. */
object ErsoyTime {
    /** An unknown kickoff (0 or below) reads as an en dash, like a missing score. */
    fun kickoff(epochSeconds: Long): String = kickoff(epochSeconds, "\u2013")

    /** An unknown kickoff (0 or below) gives [fallback]. */
    fun kickoff(epochSeconds: Long, fallback: String): String =
        if (epochSeconds <= 0) fallback
        else SimpleDateFormat("HH:mm", Locale.ROOT).format(Date(epochSeconds * 1000))
}
