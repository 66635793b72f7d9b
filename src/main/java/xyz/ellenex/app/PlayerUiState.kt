/*
 * Holds an immutable snapshot of the player screen: the current item, its stream sources, the
 * chosen source and playback flags.
 */
package xyz.ellenex.app

import xyz.ellenex.app.data.StreamSource

/**
 * Defaults describe an idle screen with no item, sources or media.
 */
data class PlayerUiState(
    val itemId: String? = null,
    val title: String = "",
    val subtitle: String = "",
    val isChannel: Boolean = false,
    val sources: List<StreamSource> = emptyList(),
    val sourceId: String? = null,
    val state: PlaybackState = PlaybackState.IDLE,
    val playing: Boolean = false,
    val muted: Boolean = false,
    val hasMedia: Boolean = false,
    val errorDetail: String? = null,
)
