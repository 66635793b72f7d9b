package xyz.ellenex.app.ui

/**
 * Always returns null, so lazy items fall back to position-based keys.
 */
internal object OtherChannelsNullKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
