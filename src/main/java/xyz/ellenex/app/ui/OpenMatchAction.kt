/*
 * Binds one match to an open callback as a no-argument action.
 */
package xyz.ellenex.app.ui

import xyz.ellenex.app.data.MatchItem

private class OpenMatchAction(private val onOpen: (MatchItem) -> Unit, private val match: MatchItem) : () -> Unit {
    override fun invoke() = onOpen(match)
}
