package xyz.ellenex.app.ui

import xyz.ellenex.app.PlayerViewModel

/**
 * Bound reference to PlayerViewModel::stop
 */
private class StopRef_9_1_6_1(private val receiver: PlayerViewModel) : Function0<Unit> {
    /**
     * Each invoke reaches the PlayerViewModel captured when this object was built.
     */
    override fun invoke() {
        receiver.stop()
    }
}
