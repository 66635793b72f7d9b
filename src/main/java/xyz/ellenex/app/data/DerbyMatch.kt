/*
 * Serializable match record made only of strings, each defaulting to empty so that missing keys
 * decode without error.
 */
package xyz.ellenex.app.data

import kotlinx.serialization.Serializable

@Serializable
data class DerbyMatch(
    val id: String = "",
    val home: String = "",
    val away: String = "",
    val league: String = "",
    val time: String = "",
    val date: String = "",
    val status: String = "",
    val cat: String = "",
)
