/*
 * Launches MainActivity cold from a web match link, as a browser would, and checks that Watch
 * opens for the linked match once. The class-level backend() runs AppTest.backend() before the
 * rule launches the activity. After the language switch recreates the activity, the test must end
 * up on Settings, not on the linked Watch screen again.
 */
package xyz.ellenex.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** MainActivity launched by a web match link, as a browser would start it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ShellTestDeepLink {
    /**
     * Naming MainActivity explicitly makes the scenario launch it with this link as its launch
     * intent.
     */
    private val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://livematch.example/en/match/m-live-fb"))
        .setClassName("xyz.ellenex.app", MainActivity::class.java.name)

    /**
     * The rule reads the current activity from the scenario, so after a recreation
     * compose.activity is the new instance.
     */
    @get:Rule
    val compose = AndroidComposeTestRule(ActivityScenarioRule<MainActivity>(link)) { rule ->
        var activity: MainActivity? = null
        rule.scenario.onActivity { activity = it }
        activity!!
    }

    private fun text(id: Int) = compose.activity.getString(id)

    @Test
    fun launchLinkOpensWatchOnce() {
        val activity = compose.activity
        // Reaches the activity's own PlayerViewModel through its ViewModelStore, with the same
        // factory and container.
        val player = ViewModelProvider(activity, PlayerViewModel.Factory(activity.application, (activity.application as ErsoyApp).container))[PlayerViewModel::class.java]
        compose.waitUntil(30_000) { player.state.value.itemId == "m-live-fb" }
        compose.onAllNodesWithText("Karaköy SK – Moda FK").onFirst().assertIsDisplayed()

        // A recreation (here the language switch) must not open the launch link again.
        compose.onNodeWithContentDescription(text(R.string.settings)).performClick()
        compose.waitForIdle()
        compose.onNodeWithText(text(R.string.language_english)).performClick()
        // Reading compose.activity can throw while the activity is being recreated; that counts as
        // not yet switched.
        compose.waitUntil(30_000) { runCatching { compose.activity !== activity }.getOrDefault(false) }
        compose.waitForIdle()
        // Landing on Settings rather than Watch shows that the launch link was not replayed.
        compose.onAllNodesWithText(text(R.string.settings_title)).onFirst().assertIsDisplayed()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = AppTest.backend()
    }
}
