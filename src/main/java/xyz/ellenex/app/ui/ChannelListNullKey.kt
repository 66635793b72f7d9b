package xyz.ellenex.app.ui

// Default content type for every channel row: none.
object ChannelListNullKey : Function1<Any?, Any?> {
  /**
   * Ignores its argument, so every row shares one content type.
   */
  public override fun invoke(item: Any?): Any? = null
}
