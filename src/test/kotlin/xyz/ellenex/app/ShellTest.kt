/*
 * Drives the whole app shell through the running activity: start screen, tabs, Watch, mini player,
 * fullscreen, picture-in-picture, deep links, language switch, settings links and ad samples.
 * Tests act as a user or the system would: clicks, the back dispatcher, new intents, lifecycle
 * moves and broadcasts. They check the semantics tree, the window and the player view model's
 * state, and wait with advanceUntil or compose.waitUntil because loading and playback settle
 * asynchronously. Every test waits for the catalog (catalogLoaded, directly or through watchLive
 * or openSettings) before using catalog items. Expected texts are read from resources, so
 * assertions follow the current locale.
 */
package xyz.ellenex.app

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.view.WindowInsets.Type.navigationBars
import android.view.WindowInsets.Type.statusBars
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.Lifecycle
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app shell (ErsoyRoot, MainActivity): start, tabs, Watch, mini player, fullscreen, PiP, links, language, samples. */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ShellTest : AppTest() {
    /**
     * The Watch title of the live football match that watchLive opens.
     */
    private val liveTitle = "Karaköy SK – Moda FK"
    /**
     * Finds the mini player by the label of its click action, not by its looks; inMini finds
     * controls by having this node as an ancestor.
     */
    private val mini = SemanticsMatcher("mini player") {
        it.config.getOrNull(SemanticsActions.OnClick)?.label == text(R.string.mini_open)
    }

    private fun node(id: Int, vararg args: Any) = compose.onNodeWithText(text(id, *args))
    private fun icon(id: Int) = compose.onNodeWithContentDescription(text(id))
    /**
     * Requiring a click action keeps a plain label with the same text elsewhere from matching a
     * tab.
     */
    private fun tab(id: Int) = compose.onNode(hasText(text(id)) and hasClickAction())
    private fun inMini(id: Int) = compose.onNode(hasContentDescription(text(id)) and hasAnyAncestor(mini))
    /** Waits up to 5 s for the first node with [s] to be displayed: a screen just opened may not be placed yet. */
    private fun shown(s: String) = compose.waitUntil("\"$s\" displayed", 5_000) {
        // isDisplayed throws when no node has the text yet; that counts as false, so the wait goes
        // on.
        runCatching { compose.onAllNodesWithText(s).onFirst().isDisplayed() }.getOrDefault(false)
    }
    /**
     * The requested visible types cut down to the status and navigation bars: 0 when both are
     * hidden.
     */
    private fun bars() = activity.window.insetsController!!.requestedVisibleTypes and (statusBars() or navigationBars())

    private fun back() {
        // Back goes through the dispatcher on the UI thread, so the app's back handlers run as
        // they would for a real back press.
        compose.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    private fun openSettings() {
        catalogLoaded()
        icon(R.string.settings).performClick()
        compose.waitForIdle()
    }

    private fun clickSettingsRow(id: Int, vararg args: Any) {
        // Settings rows can lie below the fold, so the list is scrolled to the row before the
        // click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text(id, *args)))
        node(id, *args).performClick()
        compose.waitForIdle()
    }

    /** Home's live football card opens its Watch screen, which plays it. */
    private fun watchLive() {
        catalogLoaded()
        compose.onNodeWithText("Moda FK").performClick()
        compose.waitForIdle()
        shown(liveTitle)
        icon(R.string.back).assertIsDisplayed()
        // Opening Watch also loads the item into the shared player.
        assertEquals("m-live-fb", player.state.value.itemId)
    }

    @Test
    fun startShowsShellAndHome() {
        icon(R.string.content_desc_crest).assertIsDisplayed()
        icon(R.string.settings).assertIsDisplayed()
        listOf(R.string.nav_live, R.string.nav_channels, R.string.nav_fixtures, R.string.nav_corner)
            .forEach { tab(it).assertIsDisplayed() }
        tab(R.string.nav_live).assertIsSelected()
        // The status bar is transparent, while the navigation bar has a fixed opaque colour.
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        assertEquals(0xFF0E0B09.toInt(), activity.window.navigationBarColor)
        catalogLoaded()
        node(R.string.live_matches).assertIsDisplayed()
        compose.onNodeWithText("Moda FK").assertIsDisplayed()
    }

    @Test
    fun tabsShowTheirScreensAndBackReturnsToLive() {
        catalogLoaded()
        // Each tab is paired with a text that only its screen shows; the missing live-matches
        // heading shows Home has left.
        for ((t, marker) in listOf(
            R.string.nav_channels to text(R.string.channels_247),
            R.string.nav_fixtures to text(R.string.filter_upcoming),
            R.string.nav_corner to text(R.string.corner_title),
        )) {
            tab(t).performClick()
            compose.waitForIdle()
            tab(t).assertIsSelected()
            // The marker may appear more than once, so the first match is enough.
            compose.onAllNodesWithText(marker).onFirst().assertExists()
            node(R.string.live_matches).assertDoesNotExist()
        }
        // A single back from the last tab (Corner) must return to Live, not step back through
        // Fixtures and Channels.
        back()
        tab(R.string.nav_live).assertIsSelected()
        node(R.string.live_matches).assertIsDisplayed()
    }

    @Test
    fun fixturesRowOpensWatch() {
        catalogLoaded()
        tab(R.string.nav_fixtures).performClick()
        compose.waitForIdle()
        // The row may be off screen in the fixtures list, so it is scrolled into view first.
        compose.onNodeWithText("Boğaz Basket").performScrollTo().performClick()
        compose.waitForIdle()
        shown("Ege Yıldızları – Boğaz Basket")
        // Watch is shown without the tab bar.
        tab(R.string.nav_live).assertDoesNotExist()
        assertEquals("m-up-bb", player.state.value.itemId)
    }

    @Test
    fun miniPlayerPausesReopensWatchAndCloses() {
        watchLive()
        compose.onNode(mini).assertDoesNotExist()
        // Playback must be running before back, so the mini player has something to pause.
        advanceUntil { player.state.value.playing }
        back()
        compose.onNode(mini).assertIsDisplayed()
        inMini(R.string.pause).performClick()
        advanceUntil { !player.state.value.playing }
        // Clicking the mini player's body reopens Watch, and the mini player must not show over
        // Watch.
        compose.onNode(mini).performClick()
        compose.waitForIdle()
        icon(R.string.back).assertIsDisplayed()
        tab(R.string.nav_live).assertDoesNotExist()
        compose.onNode(mini).assertDoesNotExist()
        back()
        // Close must clear the media (hasMedia false), which also removes the mini player.
        inMini(R.string.close).performClick()
        compose.waitForIdle()
        assertFalse(player.state.value.hasMedia)
        compose.onNode(mini).assertDoesNotExist()
    }

    @Test
    fun fullscreenHidesBarsLocksLandscapeAndRestoresOnExitAndBack() {
        watchLive()
        // Bar visibility before fullscreen, the baseline that each exit must restore.
        val allBars = bars()
        // Runs the cycle twice: first leaving by the exit button, then by back.
        for (byBack in listOf(false, true)) {
            icon(R.string.fullscreen).performClick()
            compose.waitForIdle()
            icon(R.string.exit_fullscreen).assertIsDisplayed()
            icon(R.string.back).assertDoesNotExist()
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
            assertEquals(0, bars())
            // In fullscreen, back must leave fullscreen only; Watch's back icon and title must
            // still be there afterwards.
            if (byBack) back() else icon(R.string.exit_fullscreen).performClick()
            compose.waitForIdle()
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
            assertEquals(allBars, bars())
            icon(R.string.back).assertIsDisplayed()
            shown(liveTitle)
        }
    }

    @Test
    fun playingControlsHideAndEachTapOnTheVideoShowsThemForAMoment() {
        watchLive()
        advanceUntil { player.state.value.playing }
        icon(R.string.fullscreen).performClick()
        // Runs twice, so a tap must show the controls again after they hide a second time: 4 s
        // without input hides them, and 500 ms after a tap the pause button is visible.
        repeat(2) {
            compose.mainClock.advanceTimeBy(4_000)
            icon(R.string.pause).assertDoesNotExist()
            compose.onRoot().performTouchInput { click(center) }
            compose.mainClock.advanceTimeBy(500)
            icon(R.string.pause).assertIsDisplayed()
        }
    }

    @Test
    fun pipShowsOnlyVideoTogglesByItsActionAndPausesWhenLeftToBackground() {
        // Makes the Robolectric package manager report picture-in-picture support.
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        watchLive()
        advanceUntil { player.state.value.playing }
        // Going to the background outside PiP keeps playing.
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
        assertTrue(player.state.value.playing)

        back()
        inMini(R.string.mini_pip).performClick()
        assertTrue(activity.isInPictureInPictureMode)
        // The test delivers the PiP mode change to the activity itself.
        compose.runOnUiThread { activity.onPictureInPictureModeChanged(true, activity.resources.configuration) }
        compose.waitForIdle()
        // In PiP the crest, PiP, fullscreen and close icons and the tabs must all be gone, leaving
        // only the video.
        listOf(R.string.content_desc_crest, R.string.pip, R.string.exit_fullscreen, R.string.close)
            .forEach { icon(it).assertDoesNotExist() }
        tab(R.string.nav_live).assertDoesNotExist()

        // FLAG_NO_CREATE returns a PendingIntent only if the app already made one matching this
        // action, package and request code 0, so the !! also checks that the app registered the
        // toggle.
        val toggle = PendingIntent.getBroadcast(
            activity, 0, Intent("xyz.ellenex.app.PIP_TOGGLE").setPackage(activity.packageName),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
        )!!
        // Each send flips playback, first to paused, then back to playing.
        toggle.send()
        advanceUntil { !player.state.value.playing }
        toggle.send()
        advanceUntil { player.state.value.playing }

        // The PiP window is dismissed: the activity leaves PiP and stops.
        compose.runOnUiThread {
            // Dismissal is modelled as moving the task back and leaving PiP before the stop;
            // unlike the stop at the start of the test, this one must pause.
            activity.moveTaskToBack(true)
            activity.onPictureInPictureModeChanged(false, activity.resources.configuration)
        }
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        advanceUntil { !player.state.value.playing }
    }

    @Test
    fun linksWhileRunningOpenWatchOnlyInTheirForms() {
        catalogLoaded()
        val launch = activity.intent
        // A VIEW intent with the BROWSABLE category, as a browser sends for a link.
        fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
        fun open(uri: String) {
            // Delivers the link to the running activity as a new intent instead of starting
            // another one.
            compose.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, link(uri)) }
            compose.waitForIdle()
        }
        try {
            // Three accepted forms: the custom scheme's watch/<id>, the web /mac/<id>, and
            // /en/match/<id>; the last id is a channel.
            for ((uri, id) in listOf(
                "ersoysports://watch/m-live-bb" to "m-live-bb",
                "https://livematch.example/mac/m-derby" to "m-derby",
                "https://livematch.example/en/match/ch-bein2" to "ch-bein2",
            )) {
                // The manifest must route each link to MainActivity; the URI serves as the
                // assertion message.
                assertEquals(uri, MainActivity::class.java.name, activity.packageManager.resolveActivity(link(uri), 0)?.activityInfo?.name)
                open(uri)
                advanceUntil { player.state.value.itemId == id }
                icon(R.string.back).assertIsDisplayed()
            }
            // Rejected forms: no id, no match segment, another host, and the wrong custom path.
            // None may change the player, which still holds ch-bein2.
            listOf(
                "https://livematch.example/mac", "https://livematch.example/en/m-up-fb",
                "https://other.example/mac/m-up-fb", "ersoysports://play/m-up-fb",
            ).forEach(::open)
            assertEquals("ch-bein2", player.state.value.itemId)
            shown("beIN SPORTS 2")
        } finally {
            // ActivityScenario follows the activity by its launch intent, which onNewIntent replaced.
            activity.intent = launch
        }
    }

    @Test
    fun englishRecreatesTheActivityInEnglish() {
        openSettings()
        // The Live tab label in the starting language, compared after the switch.
        val turkish = text(R.string.nav_live)
        val old = activity
        node(R.string.language_english).performClick()
        // A recreation gives a new activity instance, and the catalog must arrive again in
        // English.
        advanceUntil { activity !== old && app.state.value.catalog?.lang == "en" }
        shown(text(R.string.settings_title))
        back()
        tab(R.string.nav_live).assertIsDisplayed()
        assertNotEquals(turkish, text(R.string.nav_live))
        // The choice must persist under "language" in the "ersoy_settings" preferences.
        assertEquals("en", activity.getSharedPreferences("ersoy_settings", 0).getString("language", null))
    }

    @Test
    fun settingsShowsTheVersionAndALinkOpensTheBrowser() {
        openSettings()
        // The version row is formatted with the name and code from BuildConfig.
        node(R.string.app_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE).assertIsDisplayed()
        clickSettingsRow(R.string.telegram)
        // Robolectric records started activities, so the test reads the browser intent instead of
        // launching it.
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://t.me/demoarena_stub", started.dataString)
    }

    @Test
    fun adSamplesOpenUnderTheirBarAndGoBack() {
        openSettings()
        // Opens variant 2 of the home ad sample.
        clickSettingsRow(R.string.ad_sample_home, 2)
        node(R.string.ad_sample_home, 2).assertIsDisplayed()
        // Labels are compared in upper case.
        compose.onNodeWithText(text(R.string.ad_test_only).uppercase()).assertIsDisplayed()
        // Variant 2 is the only one with the sponsored native formats.
        compose.onAllNodesWithText(text(R.string.ad_sponsored).uppercase()).onFirst().assertExists()
        tab(R.string.nav_live).assertDoesNotExist()
        icon(R.string.back).performClick()
        compose.waitForIdle()
        shown(text(R.string.settings_title))

        // The stream sample plays the selected item under its label.
        clickSettingsRow(R.string.ad_sample_stream, 1)
        shown(text(R.string.ad_sample_stream, 1).uppercase())
        // The stream sample must play the app's selected item, and no mini player may appear over
        // it.
        advanceUntil { player.state.value.itemId == app.state.value.selectedId }
        compose.onNode(mini).assertDoesNotExist()
    }
}
