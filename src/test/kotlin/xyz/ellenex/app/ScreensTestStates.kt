/*
 * Tests single screens with hand-built AppUiState and Catalog values held in mutableStateOf, so
 * one test can move a screen from loading to loaded, or from full to empty, and check what it
 * renders after each change. Each test composes the screen through show, assigns new state and
 * queries the semantics tree again. The cases are the loading and empty states of Channels and
 * Fixtures, Home's twelve-item rows, the Corner countdown and quotes, a category pill click, and
 * Watch before the catalog arrives and for an unknown id. The Config qualifier fixes a 411×891 dp
 * xxhdpi screen for every test.
 */
package xyz.ellenex.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import xyz.ellenex.app.data.Catalog
import xyz.ellenex.app.data.Category
import xyz.ellenex.app.data.ChannelItem
import xyz.ellenex.app.data.Derby
import xyz.ellenex.app.data.DerbyMatch
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.data.UpdateState
import xyz.ellenex.app.ui.CategoryPill
import xyz.ellenex.app.ui.ChannelsScreen
import xyz.ellenex.app.ui.CornerScreen
import xyz.ellenex.app.ui.FixturesScreen
import xyz.ellenex.app.ui.HomeScreen
import xyz.ellenex.app.ui.WatchScreen

/** The screens given states the stub can't produce. */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ScreensTestStates : ScreensBase() {
    /**
     * Gives a finished-loading state holding catalog c; every other AppUiState field keeps its
     * default.
     */
    private fun loaded(c: Catalog) = AppUiState(catalog = c, loading = false)

    @Test
    fun channelsAndFixturesShowLoadingWithoutCatalogAndEmptyStatesWithoutItems() {
        // The default AppUiState stands for the time before any catalog arrives; the test expects
        // loading indicators from it.
        var state by mutableStateOf(AppUiState())
        show {
            Column {
                // Each screen gets half the column's height through weight 1f, so both are
                // composed at once and one set of assertions can see both.
                Box(Modifier.weight(1f)) { ChannelsScreen(state, {}) }
                Box(Modifier.weight(1f)) { FixturesScreen(state, {}, {}) }
            }
        }
        // An indeterminate progress bar is the loading spinner; while there is no catalog, at
        // least one must exist.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        compose.onNodeWithText(text(R.string.loading_fixtures)).assertExists()
        absent(text(R.string.channels_empty))
        // An empty Catalog with loading false must replace every spinner (count 0) with the empty
        // states: the channels text and the fixtures calendar emoji.
        state = loaded(Catalog())
        compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertCountEquals(0)
        compose.onNodeWithText(text(R.string.channels_empty)).assertExists()
        compose.onNodeWithText("📅").assertExists()
    }

    @Test
    fun homeKeepsTwelveLiveMatchesAndChannelsAndShowsTheEmptyChannelState() {
        // Thirteen live matches and thirteen channels, one more than the twelve each Home row is
        // expected to keep.
        val ms = (1..13).map { MatchItem(id = "m$it", home = "H$it", away = "A$it", status = "live", live = true) }
        val chs = (1..13).map { ChannelItem(id = "c$it", no = "$it", name = "K$it") }
        var catalog by mutableStateOf(Catalog(matches = ms, channels = chs))
        show {
            HomeScreen(
                loaded(catalog), PlayerUiState(), player.player(), null, UpdateState.Idle,
                {}, {}, {}, {}, {}, {}, {}, null, {}, {}, {},
            )
        }
        // Any scrollable ancestor of the row also has a descendant with this text, so the test
        // takes the last match in traversal order as the row itself.
        fun row(first: String) = compose.onAllNodes(hasScrollToIndexAction() and hasAnyDescendant(hasText(first))).onLast()
        // Index 11 is the twelfth item: H12 must exist and H13 must not.
        row("H1").performScrollToIndex(11)
        compose.onNodeWithText("H12").assertExists()
        absent("H13")
        scrollTo(hasText("K1"))
        row("K1").performScrollToIndex(11)
        compose.onNodeWithText("K12").assertExists()
        absent("K13")

        // Emptying the catalog must drop the live-matches section and show the channels empty
        // state.
        catalog = Catalog()
        absent(text(R.string.live_matches))
        compose.onNodeWithText(text(R.string.channels_empty)).assertExists()
    }

    @Test
    fun cornerCountsDownToTheDerbyTimeInIstanbulWhenItsMatchIsMissingAndShowsSixQuotes() {
        // Formats times on Istanbul's wall clock, so the kickoff strings use the same zone the
        // test names for the countdown.
        val clock = SimpleDateFormat("HH:mm", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("Europe/Istanbul") }
        // Builds a derby whose kickoff is the "HH:mm" of now plus inMinutes; its matchId "gone" is
        // in no match list, so the screen can only use the kickoff time.
        fun derby(inMinutes: Int) = Derby(
            matchId = "gone",
            kickoff = clock.format(Date(System.currentTimeMillis() + inMinutes * 60_000L)),
            match = DerbyMatch(home = "Ev", away = "Konuk"),
        )
        // Seven quotes are given so the test can check that only six are shown.
        var c by mutableStateOf(Catalog(derby = derby(180), quotes = (1..7).map { "söz $it" }))
        show { CornerScreen(loaded(c)) {} }
        // A kickoff 180 minutes ahead gives 10800 seconds; the 61-second tolerance covers the
        // seconds lost by rounding to HH:mm plus the time the test takes.
        assertEquals(3 * 3600.0, countdown().toDouble(), 61.0)
        // The title joins home and away with an en dash.
        compose.onNodeWithText("Ev \u2013 Konuk").assertExists()
        absent(text(R.string.watch_live))
        scrollTo(hasText("söz 6"))
        absent("söz 7")

        // A time already past today counts down to tomorrow's.
        c = c.copy(derby = derby(-60))
        // Scrolls back to the top after the quote check before the countdown is read again.
        list().performScrollToIndex(0)
        // A kickoff one hour ago must count to the same time tomorrow: 24 h − 1 h = 23 h, or 82800
        // seconds.
        assertEquals(23 * 3600.0, countdown().toDouble(), 61.0)
    }

    @Test
    fun aCategoryPillSelectsItsCategoryAndResetsTheStatusFilter() {
        // Starts on category "all" and status "live"; the click must set the category to the
        // pill's id "futbol" and reset the status to "all".
        val category = mutableStateOf("all")
        val status = mutableStateOf("live")
        val pill = CategoryPill(listOf(Category("futbol", "Futbol")), emptyList(), category, status)
        // The pill is a LazyRow item content; index 0 renders the only category.
        show { LazyRow { items(1) { with(pill) { invoke(it) } } } }
        compose.onNodeWithText("Futbol").performClick()
        assertEquals("futbol" to "all", category.value to status.value)
    }

    @Test
    fun watchSaysConnectingWithoutCatalogAndMatchUnavailableForAnUnknownId() {
        var state by mutableStateOf(AppUiState())
        show {
            // "nope" matches no item in either state.
            WatchScreen(
                "nope", state, PlayerUiState(), player.player(), container,
                {}, {}, {}, {}, {}, {}, {}, null, {}, {},
            )
        }
        compose.onNodeWithText(text(R.string.connecting)).assertExists()
        // Once a catalog arrives without that id, "connecting" must give way to the unavailable
        // message.
        state = loaded(Catalog(matches = listOf(MatchItem(id = "other", home = "X"))))
        compose.onNodeWithText(text(R.string.match_unavailable)).assertExists()
        absent(text(R.string.connecting))
    }
}
