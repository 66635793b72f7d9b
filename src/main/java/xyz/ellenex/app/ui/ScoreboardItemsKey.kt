package xyz.ellenex.app.ui

/** Maps an item index to the key lambda's result for the item at that index. */
private class ScoreboardItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Index must lie within items, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
