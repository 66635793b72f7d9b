package xyz.ellenex.app.ui

import xyz.ellenex.app.PlayerViewModel

/**
 * Bound reference to PlayerViewModel::retry
 */
private class RetryRef_9_1_3_1_10_7_1(private val receiver: PlayerViewModel) : Function0<Unit> {
    /**
     * Each invoke reaches the PlayerViewModel captured when this object was built.
     */
    override fun invoke() {
        receiver.retry()
    }
}
