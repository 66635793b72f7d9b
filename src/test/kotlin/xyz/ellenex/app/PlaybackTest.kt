/*
 * Tests MainActivity's player against the stub's streams, through the view models and compose rule
 * inherited from AppTest. record() collects the player's state flow in an Unconfined scope and
 * stores each change of PlaybackState together with SystemClock.uptimeMillis, which follows
 * Robolectric's clock, so waits() can turn the gaps from RETRYING to CONNECTING into whole
 * seconds. The @After hook cancels that collector. The tests cover the open, pause and mute path,
 * the rule for choosing a source, and two retry schedules for sources that fail.
 */
package xyz.ellenex.app

import android.os.SystemClock
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import xyz.ellenex.app.PlaybackState.CONNECTING
import xyz.ellenex.app.PlaybackState.OFFLINE
import xyz.ellenex.app.PlaybackState.PLAYING
import xyz.ellenex.app.PlaybackState.RETRYING
import xyz.ellenex.app.data.ChannelItem
import xyz.ellenex.app.data.StreamSource

/** Playback from MainActivity against the stub's streams. */
class PlaybackTest : AppTest() {
    /** Each change of the player's state with Robolectric's clock when it happened. */
    private val seen = mutableListOf<Pair<PlaybackState, Long>>()
    /**
     * The collector started by record(); null when a test never records.
     */
    private var recorder: Job? = null

    private fun record() {
        recorder = CoroutineScope(Dispatchers.Unconfined).launch {
            // Appends only when the PlaybackState differs from the last recorded one, so updates
            // that change other fields leave no entry.
            player.state.collect { s -> if (seen.lastOrNull()?.first != s.state) seen += s.state to SystemClock.uptimeMillis() }
        }
    }

    /**
     * How many times the player entered the given state.
     */
    private fun count(state: PlaybackState) = seen.count { it.first == state }

    /** Seconds from each RETRYING to the CONNECTING that follows it. */
    private fun waits() = seen.zipWithNext().filter { (a, b) -> a.first == RETRYING && b.first == CONNECTING }
        .map { (a, b) -> Math.round((b.second - a.second) / 1000.0) }

    /**
     * Defaults to a healthy playable source on the stub's bb-main stream; tests override health,
     * playability and url.
     */
    private fun source(id: String, health: String, playable: Boolean = true, url: String = "/live/bb-main/index.m3u8") =
        StreamSource(id = id, health = health, playable = playable, streamUrl = url)

    @After
    fun stopRecording() {
        // Cancels the collector so it does not keep collecting after the test ends.
        recorder?.cancel()
    }

    @Test
    fun openingAMatchPlaysItsSignedStreamPausesResumesAndKeepsMute() {
        catalogLoaded()
        record()
        // Taps the first node showing this team name, which opens match m-live-fb.
        compose.onAllNodesWithText("Moda FK").onFirst().performClick()
        advanceUntil { player.state.value.state == PLAYING }
        val s = player.state.value
        assertEquals("m-live-fb" to "fb-main", s.itemId to s.sourceId)
        assertEquals("m-live-fb", app.state.value.selectedId)
        val states = seen.map { it.first }
        // Passes only if CONNECTING was recorded and came before PLAYING; a missing CONNECTING
        // gives -1, which is outside the range.
        assertTrue("$states", states.indexOf(CONNECTING) in 0 until states.indexOf(PLAYING))

        player.togglePlay()
        advanceUntil { !player.state.value.playing }
        // Pausing is checked on the underlying player too: playWhenReady is false.
        assertFalse(player.player().playWhenReady)
        player.togglePlay()
        advanceUntil { player.state.value.state == PLAYING }

        player.setMuted(true)
        // Mute sets the player's volume to 0.
        assertEquals(0f, player.player().volume)
        // The next start's player reads the kept mute.
        val store = ViewModelStore()
        // A fresh ViewModelStore yields a new PlayerViewModel, standing in for the next start.
        val next = ViewModelProvider(store, PlayerViewModel.Factory(activity.application, container))[PlayerViewModel::class.java]
        assertTrue(next.state.value.muted)
        assertEquals(0f, next.player().volume)
        // Clears the extra store so its view model is cleared before the test ends.
        store.clear()
    }

    @Test
    fun sourceChoiceFallsBackFromRequestedToHealthyDegradedAnyPlayable() {
        // Each case is (sources, requested id, expected id). a2 is degraded but requested, so it
        // is honoured. b1 is requested but unplayable, so the healthy b3 wins over the earlier
        // degraded b2. With no request, degraded c3 beats unknown and down. Down d1 is still
        // chosen when the only ok source is unplayable.
        val cases = listOf(
            Triple(listOf(source("a1", "ok"), source("a2", "degraded")), "a2", "a2"),
            Triple(listOf(source("b1", "ok", playable = false), source("b2", "degraded"), source("b3", "ok")), "b1", "b3"),
            Triple(listOf(source("c1", "unknown"), source("c2", "down"), source("c3", "degraded")), null, "c3"),
            Triple(listOf(source("d1", "down"), source("d2", "ok", playable = false)), null, "d1"),
        )
        cases.forEachIndexed { i, (sources, requested, chosen) ->
            player.play(ChannelItem(id = "ch$i", name = "Test $i", sources = sources), requested)
            assertEquals(chosen, player.state.value.sourceId)
            assertTrue(player.state.value.hasMedia)
        }
        // With only unplayable sources the player goes OFFLINE with no media and no source.
        player.play(ChannelItem(id = "none", sources = listOf(source("e1", "ok", playable = false))))
        player.state.value.let {
            assertEquals(OFFLINE, it.state)
            assertFalse(it.hasMedia)
            assertNull(it.sourceId)
        }
    }

    @Test
    fun aConfirmedSourceThatKeepsFailingBacksOffThenGoesOffline() {
        catalogLoaded()
        record()
        // Health "ok" but refused by the stub (its own bb-blocked stream is down).
        player.play(ChannelItem(id = "dead", sources = listOf(source("dead", "ok", url = "/live/bb-blocked/index.m3u8"))))
        // The source's health is "ok", yet every attempt is refused until the player gives up.
        advanceUntil(200_000, stepMs = 1_000) { player.state.value.state == OFFLINE }
        // The waits double from 2 s and cap at 15 s, and after six retries the player goes
        // OFFLINE.
        assertEquals(listOf(2L, 4L, 8L, 15L, 15L, 15L), waits())
        // Seven connects: the first attempt plus one after each of the six retries.
        assertEquals(7, count(CONNECTING))
        assertNotNull(player.state.value.errorDetail)
    }

    @Test
    fun aRefusedUnconfirmedSourceKeepsRetrying() {
        catalogLoaded()
        record()
        // Opens the basketball match, then switches to the stub's blocked source.
        player.play(app.state.value.catalog!!.item("m-live-bb")!!)
        player.selectSource("bb-blocked")
        // Stops once eight RETRYING states are recorded.
        advanceUntil(400_000, stepMs = 1_000) { count(RETRYING) >= 8 }
        assertEquals(0, count(OFFLINE) + count(PLAYING))
        // Every wait is a flat 30 s with no limit; eight retries give only seven waits, because
        // the loop stops before the eighth retry's connect.
        assertEquals(List(7) { 30L }, waits())
    }
}
