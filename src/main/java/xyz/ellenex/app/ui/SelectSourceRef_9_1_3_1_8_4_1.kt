package xyz.ellenex.app.ui

import xyz.ellenex.app.PlayerViewModel

/**
 * Bound reference to PlayerViewModel::selectSource
 */
private class SelectSourceRef_9_1_3_1_8_4_1(private val receiver: PlayerViewModel) : Function1<String, Unit> {
    /**
     * Passes the source string through unchanged to the captured PlayerViewModel.
     */
    override fun invoke(source: String) {
        receiver.selectSource(source)
    }
}
