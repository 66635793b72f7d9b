package xyz.ellenex.app

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.BehindLiveWindowException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.StreamSource

/**
 * Owns a single ExoPlayer for the lifetime of the view model and mirrors its events into a
 * StateFlow. It picks a stream source for each catalog item, resolves that source into an HLS URL,
 * and reconnects after failures with a delay that depends on whether the source is known to work.
 */
class PlayerViewModel(
    application: Application,
    private val container: AppContainer
) : AndroidViewModel(application) {
    private val settings = container.settings
    private val resolver = container.resolver
    /**
     * Every HLS media source built in load() uses this factory, so each segment request carries
     * the Referer (BASE_URL plus a trailing slash), follows cross-protocol redirects, and times
     * out after 15 s to connect or 20 s to read.
     */
    private val httpFactory = DefaultHttpDataSource.Factory()
        .setUserAgent("Mozilla/5.0 (Linux; Android 14; MediaApp) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Mobile Safari/537.36")
        .setDefaultRequestProperties(
            mapOf("Referer" to "${BuildConfig.BASE_URL}/")
        )
        .setAllowCrossProtocolRedirects(true)
        .setConnectTimeoutMs(15_000)
        .setReadTimeoutMs(20_000)

    /**
     * Audio pauses when headphones are unplugged, and network wake mode keeps the device and Wi-Fi
     * awake during streaming. An unmuted stored volume below 0.05 is raised to 0.05 here, for
     * example 0.02 becomes 0.05.
     */
    private val player: ExoPlayer = ExoPlayer.Builder(application).build().apply {
        setHandleAudioBecomingNoisy(true)
        setWakeMode(C.WAKE_MODE_NETWORK)
        volume = if (settings.muted) 0f else settings.volume.coerceAtLeast(0.05f)
    }

    private val _state = MutableStateFlow(
        PlayerUiState(
            muted = settings.muted,
            hasMedia = false
        )
    )
    val state: StateFlow<PlayerUiState> = _state.asStateFlow()

    /**
     * loadJob and retryJob each hold at most one outstanding job, and load() cancels both before
     * it starts.
     */
    private var loadJob: Job? = null
    private var retryJob: Job? = null
    private var currentItem: CatalogItem? = null
    private var currentSource: StreamSource? = null
    /**
     * retryCount counts failures since playback last started. fastRetries caps behind-live-window
     * fast retries at 8, and both reset when playing resumes.
     */
    private var retryCount = 0
    private var fastRetries = 0
    /**
     * hasPlayed marks the current source as proven to work, which scheduleRetry uses to decide
     * whether it may give up.
     */
    private var hasPlayed = false
    /**
     * userPaused stops play() from auto-resuming after the user paused.
     */
    private var userPaused = false

    init {
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    // BUFFERING never overwrites OFFLINE or RETRYING, so the failure status stays
                    // visible while the player re-buffers during a reconnect.
                    Player.STATE_BUFFERING -> _state.update {
                        if (
                            it.state != PlaybackState.OFFLINE &&
                            it.state != PlaybackState.RETRYING
                        ) {
                            it.copy(state = PlaybackState.BUFFERING, playing = false)
                        } else {
                            it
                        }
                    }
                    // READY only refreshes the playing flag. The PLAYING state itself is set by
                    // onIsPlayingChanged.
                    Player.STATE_READY -> _state.update { it.copy(playing = player.isPlaying) }
                    // An ended stream is handled as a failure and reconnected, the same as an
                    // error.
                    Player.STATE_ENDED -> scheduleRetry("stream ended")
                    else -> Unit
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Reaching playback confirms the source and clears all failure counters and the
                // error text.
                if (isPlaying) {
                    hasPlayed = true
                    retryCount = 0
                    fastRetries = 0
                    userPaused = false
                    _state.update {
                        it.copy(
                            state = PlaybackState.PLAYING,
                            playing = true,
                            errorDetail = null
                        )
                    }
                } else {
                    _state.update {
                        // Only PLAYING drops back to IDLE. CONNECTING, RETRYING and OFFLINE are
                        // kept, so a pause during a failure does not hide it.
                        if (it.state == PlaybackState.PLAYING) {
                            it.copy(state = PlaybackState.IDLE, playing = false)
                        } else {
                            it.copy(playing = false)
                        }
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                // A behind-live-window error is recognised by its cause or its message text and
                // gets the 900 ms fast retry.
                val behindLive = error.cause is BehindLiveWindowException ||
                    error.message?.contains("BehindLiveWindow", ignoreCase = true) == true
                scheduleRetry(error.message ?: "playback error", fast = behindLive)
            }
        })
    }

    fun play(item: CatalogItem, sourceId: String? = null, force: Boolean = false) {
        val sources = item.sources
        // The source is chosen from, in order, the explicit argument, the current source, then the
        // last stored source. chooseSource may still fall back to another source.
        val requestedSourceId = sourceId ?: currentSource?.id ?: settings.lastSourceId
        val source = chooseSource(sources, requestedSourceId)
        // same means the item id matches and the chosen source id equals the current one,
        // including when both are null.
        val same = currentItem?.id == item.id && source?.id == currentSource?.id
        if (same && !force) {
            currentItem = item
            _state.update {
                it.copy(
                    title = item.displayTitle,
                    subtitle = item.displaySubtitle,
                    sources = sources
                )
            }
            // Resumes only if the user has not paused, media is loaded, and the stream has not
            // ended.
            if (!userPaused && _state.value.hasMedia && !player.isPlaying && player.playbackState != Player.STATE_ENDED) {
                player.play()
            }
            return
        }

        currentItem = item
        currentSource = source
        // A forced reload of the same selection keeps retryCount and hasPlayed, so it still counts
        // toward the give-up limit.
        if (!same) {
            retryCount = 0
            hasPlayed = false
        }
        userPaused = false
        // The selection is stored before any playback attempt, so it persists even if loading
        // fails.
        settings.lastSelectedId = item.id
        if (source != null) settings.lastSourceId = source.id

        _state.update {
            it.copy(
                itemId = item.id,
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                isChannel = item.isChannel,
                sources = sources,
                sourceId = source?.id,
                errorDetail = null,
                hasMedia = source != null
            )
        }
        // With no playable source, load() is skipped and hasMedia stays false. A later togglePlay
        // then re-runs play().
        if (source == null) {
            _state.update { it.copy(state = PlaybackState.OFFLINE, errorDetail = "no playable source") }
            return
        }
        load()
    }

    /**
     * Updates metadata and the source list for the current item without reloading. If the current
     * source has vanished from the list, the old sourceId is kept in the state.
     */
    fun refreshItem(item: CatalogItem) {
        if (currentItem?.id != item.id) return
        currentItem = item
        val current = item.sources.firstOrNull { it.id == currentSource?.id }
        _state.update {
            it.copy(
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                sources = item.sources,
                sourceId = current?.id ?: it.sourceId
            )
        }
        if (current != null) currentSource = current
    }

    fun selectSource(sourceId: String) {
        val item = currentItem ?: return
        // Unknown or unplayable ids are ignored silently. Re-selecting the loaded source does
        // nothing.
        val source = item.sources.firstOrNull { it.id == sourceId } ?: return
        if (!source.playable) return
        if (source.id == currentSource?.id && _state.value.hasMedia) return
        currentSource = source
        retryCount = 0
        hasPlayed = false
        userPaused = false
        settings.lastSourceId = source.id
        _state.update { it.copy(sourceId = source.id, errorDetail = null, hasMedia = true) }
        load()
    }

    fun togglePlay() {
        // userPaused records whether this call pauses. Without media, the call re-runs the whole
        // selection with force.
        userPaused = player.isPlaying
        if (player.isPlaying) {
            player.pause()
        } else if (_state.value.hasMedia) {
            userPaused = false
            player.play()
        } else {
            currentItem?.let { play(it, force = true) }
        }
    }

    /**
     * Muting keeps the stored volume, so unmuting restores it with the same 0.05 floor.
     */
    fun setMuted(muted: Boolean) {
        settings.muted = muted
        player.volume = if (muted) 0f else settings.volume.coerceAtLeast(0.05f)
        _state.update { it.copy(muted = muted) }
    }

    fun setVolume(volume: Float) {
        // The value is clamped, for example 1.4 becomes 1.0 and -0.2 becomes 0. A level of 0 shows
        // as muted without storing muted=true, and it is applied without the 0.05 floor.
        val level = volume.coerceIn(0f, 1f)
        settings.volume = level
        if (level > 0f) settings.muted = false
        player.volume = level
        _state.update { it.copy(muted = level == 0f) }
    }

    fun retry() {
        // A manual retry cancels any pending retry and restarts the failure count. With no source,
        // it re-runs source selection.
        retryJob?.cancel()
        retryCount = 0
        if (currentSource == null) {
            currentItem?.let { play(it, force = true) }
            return
        }
        load()
    }

    fun pause() {
        userPaused = true
        player.pause()
    }

    fun stop() {
        loadJob?.cancel()
        retryJob?.cancel()
        currentItem = null
        currentSource = null
        retryCount = 0
        fastRetries = 0
        hasPlayed = false
        userPaused = false
        player.stop()
        player.clearMediaItems()
        // The state is replaced with a fresh PlayerUiState, and only the muted flag carries over.
        _state.update { PlayerUiState(muted = settings.muted) }
    }

    fun clearError() {
        _state.update { it.copy(errorDetail = null) }
    }

    /**
     * Exposes the player so a view can attach to it. The view model keeps ownership and releases
     * it in onCleared.
     */
    fun player(): ExoPlayer = player

    /**
     * The requested id wins only if playable. Otherwise the first playable "ok" source is used,
     * then "degraded", then any playable one. For example, with [a unplayable, b degraded, c ok]
     * and a requested, the result is c. It returns null when nothing is playable.
     */
    private fun chooseSource(sources: List<StreamSource>, requestedSourceId: String?): StreamSource? {
        if (sources.isEmpty()) return null
        return sources.firstOrNull { it.id == requestedSourceId && it.playable }
            ?: sources.firstOrNull { it.playable && it.health == "ok" }
            ?: sources.firstOrNull { it.playable && it.health == "degraded" }
            ?: sources.firstOrNull { it.playable }
    }

    private fun load() {
        val item = currentItem ?: return
        val source = currentSource ?: return
        // Cancelling both jobs ensures that only one load or pending retry is in flight.
        loadJob?.cancel()
        retryJob?.cancel()
        _state.update { it.copy(state = PlaybackState.CONNECTING, playing = false, errorDetail = null) }
        loadJob = viewModelScope.launch {
            val mediaUrl = try {
                resolver.resolve(source)
            } catch (e: Exception) {
                // Resolver failures get a slow retry, scheduled only while this load is still
                // active.
                if (isActive) scheduleRetry(e.message ?: "sign error", fast = false)
                return@launch
            }
            // The selection may have changed while the URL was being resolved.
            if (currentItem?.id != item.id || currentSource?.id != source.id) return@launch

            val mediaSource = HlsMediaSource.Factory(httpFactory)
                .setAllowChunklessPreparation(true)
                .createMediaSource(MediaItem.fromUri(mediaUrl))
            runCatching {
                // true resets the position, so each load starts fresh on the live stream.
                player.setMediaSource(mediaSource, true)
                player.prepare()
                player.playWhenReady = true
            }.onFailure {
                scheduleRetry(it.message ?: "prepare error", fast = false)
            }
        }
    }

    private fun scheduleRetry(detail: String, fast: Boolean = false) {
        // Failures that arrive while a retry is pending are not counted.
        if (retryJob?.isActive == true) return
        retryCount += 1
        val useFastRetry = fast && fastRetries < 8
        if (fast) fastRetries += 1

        // Only give up on sources known to work; unconfirmed ones keep retrying slowly.
        val validConfirmed = hasPlayed || currentSource?.health == "ok"
        // Only a confirmed source can go OFFLINE, which happens on the 7th consecutive slow
        // failure.
        if (!useFastRetry && validConfirmed && retryCount > 6) {
            _state.update { it.copy(state = PlaybackState.OFFLINE, playing = false, errorDetail = detail) }
            return
        }
        val delayMs = when {
            useFastRetry -> 900L
            // The delay is 1000 * 2^min(retryCount, 4) capped at 15 s. Retry 1 waits 2 s, 2 waits
            // 4 s, 3 waits 8 s, and 4 or later waits 15 s. Unconfirmed sources wait 30 s
            // indefinitely.
            validConfirmed -> (1_000L * (1 shl retryCount.coerceAtMost(4))).coerceAtMost(15_000L)
            else -> 30_000L
        }
        _state.update { it.copy(state = PlaybackState.RETRYING, playing = false, errorDetail = detail) }
        retryJob = viewModelScope.launch {
            delay(delayMs)
            if (isActive) {
                // Fast retries zero retryCount, so behind-live recoveries never count toward the
                // give-up limit.
                if (useFastRetry) retryCount = 0
                load()
            }
        }
    }

    override fun onCleared() {
        loadJob?.cancel()
        retryJob?.cancel()
        // The player is released here and cannot be used afterwards.
        player.release()
        super.onCleared()
    }

    /**
     * create ignores modelClass and always builds a PlayerViewModel, so the factory must only be
     * requested for that class.
     */
    class Factory(
        private val application: Application,
        private val container: AppContainer
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PlayerViewModel(application, container) as T
        }
    }
}
