/*
 * Holds one navigation destination: its route string, plus its label and icon as Int values.
 */
package xyz.ellenex.app.ui

internal data class NavDest(
  val route: String,
  val label: Int,
  val icon: Int,
)
