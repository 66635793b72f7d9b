package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/** Site ayarlari. */
@Serializable
data class SiteSettings(
    val title: String = "Demo Arena",
    val tagline: String = "",
    val description: String = "",
    val telegramUrl: String = "",
    val xUrl: String = "",
    val contactNote: String = "",
)
