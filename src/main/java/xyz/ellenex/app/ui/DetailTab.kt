/*
 * Pairs a string id with an Int label; equality compares both values.
 */
package xyz.ellenex.app.ui

data class DetailTab(val id: String, val label: Int)
