package xyz.ellenex.app

/** Explicit playback states of the player. */
enum class PlaybackState {
    /**
     * Default value of PlayerUiState.state.
     */
    IDLE,
    CONNECTING,
    BUFFERING,
    PLAYING,
    STALLED,
    RETRYING,
    OFFLINE,
}
