package xyz.ellenex.app.ui

// Default content type for every match row: none.
object MatchListNullKey : (Any?) -> Any? {
  /**
   * Ignores its argument, so every row shares one content type.
   */
  override fun invoke(item: Any?): Any? = null
}
