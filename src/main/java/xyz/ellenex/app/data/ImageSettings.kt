/*
 * Groups four image paths and two alt texts, each with a default used when a serialized field is
 * missing.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ImageSettings(
    val posterLeft: String = "/assets/img/sample-smokin.jpg",
    val posterRight: String = "/assets/img/sample-kafes.jpg",
    val hero: String = "/assets/img/sample-kafes.jpg",
    val card: String = "/assets/img/sample-smokin.jpg",
    val heroAlt: String = "",
    val cardAlt: String = ""
)
