package xyz.ellenex.app.ui

/**
 * Data class, so two destinations with equal fields compare equal.
 */
private data class NavDest(
  val route: String,
  val label: Int,
  val icon: Int,
)
