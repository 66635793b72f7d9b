package xyz.ellenex.app.ui

import xyz.ellenex.app.PlayerViewModel

/**
 * Bound reference to PlayerViewModel::togglePlay
 */
private class TogglePlayRef_9_1_3_1_10_4_1(private val receiver: PlayerViewModel) : Function0<Unit> {
    /**
     * Each invoke reaches the PlayerViewModel captured when this object was built.
     */
    override fun invoke() {
        receiver.togglePlay()
    }
}
