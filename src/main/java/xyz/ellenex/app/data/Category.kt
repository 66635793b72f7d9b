/*
 * Holds a serializable category with an id and label.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

/**
 * Defaults let JSON decoding succeed when either field is absent.
 */
@Serializable
data class Category(val id: String = "", val label: String = "")
