/*
 * Hosts the Compose UI, applies a stored language choice before the context attaches, and hands
 * deep links to the UI as one pending entity id. It also drives Picture-in-Picture: PiP params are
 * rebuilt from every player state emission, PiP is entered from the minimize button or on user
 * leave on Android 8–11, and playback pauses when the activity stops after having been in PiP. A
 * non-exported receiver maps the PiP toggle broadcast to togglePlay on the player view model
 * captured in setContent.
 */
package xyz.ellenex.app

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Rational
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import xyz.ellenex.app.ui.ErsoyRoot
import xyz.ellenex.app.ui.theme.ErsoyTheme
import java.util.Locale

class MainActivity : ComponentActivity() {

    private lateinit var container: AppContainer
    /**
     * Compose state, so ErsoyRoot recomposes when a link arrives; onDeepLinkConsumed resets it to
     * null so each link is handled once.
     */
    private var deepLinkEntityId by mutableStateOf<String?>(null)
    /**
     * Assigned inside setContent, so it is null until first composition; until then the toggle
     * receiver, onUserLeaveHint, requestPip and onStop do nothing.
     */
    private var playerViewModel: PlayerViewModel? = null
    private var pipMode by mutableStateOf(false)
    /** True while this activity genuinely was in Picture-in-Picture. */
    private var wasInPip = false

    private val pipActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // The broadcast comes from the PendingIntent built in pipToggleIntent; with no player
            // yet the toggle is dropped.
            if (intent?.action == ACTION_PIP_TOGGLE) playerViewModel?.togglePlay()
        }
    }

    /** Apply the user's in-app language override (settings) over the device default. */
    override fun attachBaseContext(newBase: Context) {
        // Any stored value other than "en", including a missing one, yields Turkish; for example
        // "de" gives "tr".
        val lang = newBase.getSharedPreferences("ersoy_settings", Context.MODE_PRIVATE)
            .getString("language", "tr")
        val locale = Locale.forLanguageTag(if (lang == "en") "en" else "tr")
        Locale.setDefault(locale)
        val config = Configuration(newBase.resources.configuration)
        config.setLocale(locale)
        // Wrapping the base context here makes every resource lookup in this activity use the
        // chosen locale.
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Handle the splash screen transition.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Draw edge-to-edge with the brand-dark system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = getColor(R.color.night)
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false

        // Must be set before setContent and before any PiP params are built, because
        // buildPipParams reads container.settings.
        container = (application as ErsoyApp).container

        // Unregistered in onDestroy; the matching PendingIntent is restricted to this package.
        ContextCompat.registerReceiver(
            this, pipActionReceiver, IntentFilter(ACTION_PIP_TOGGLE),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // A recreation (e.g. the language switch) must not open the launch or last new link again.
        if (savedInstanceState == null) deepLinkEntityId = entityFromIntent(intent)

        setContent {
            val app: AppViewModel = viewModel(factory = AppViewModel.Factory(container))
            val player: PlayerViewModel = viewModel(factory = PlayerViewModel.Factory(application, container))
            playerViewModel = player
            // Keep the PiP controls/aspect fresh whenever the stream or play-state changes.
            LaunchedEffect(Unit) {
                // Runs for the composition's lifetime; each emission replaces the PiP aspect,
                // auto-enter flag and toggle action.
                player.state.collect { s -> updatePipParams(s.hasMedia, s.playing) }
            }
            ErsoyTheme {
                ErsoyRoot(
                    container = container,
                    vm = app,
                    player = player,
                    deepLinkEntityId = deepLinkEntityId,
                    onDeepLinkConsumed = { deepLinkEntityId = null },
                    pipMode = pipMode,
                    // Explicit minimize button — work even on devices where auto-PiP is off.
                    onMinimizeMatch = { requestPip() },
                    onPlayStateChanged = { playing -> updatePipParams(player.state.value.hasMedia, player.state.value.playing) }
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Unlike onCreate this is not gated, so every new intent replaces the pending id, with
        // null when it carries no usable link.
        deepLinkEntityId = entityFromIntent(intent)
    }

    /**
     * Minimize into PiP when the player is playing.
     * - Android 12+: auto-enter is set through PictureInPictureParams (see buildPipParams),
     *   so enterPictureInPictureMode is not called here.
     * - Android 8–11: manual fallback on user leave.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // On Android 12+ the auto-enter flag from buildPipParams covers this case, so only 8–11
        // enter manually here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (container.settings.autoPip) {
                playerViewModel?.takeIf { it.state.value.playing }?.let { requestPip() }
            }
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        pipMode = isInPictureInPictureMode
        // wasInPip stays true after leaving PiP until onResume or onStop clears it.
        if (isInPictureInPictureMode) wasInPip = true
    }

    override fun onResume() {
        super.onResume()
        pipMode = isInPictureInPictureMode
        // Returning to full screen clears the flag, so a later ordinary onStop does not pause
        // playback.
        if (!isInPictureInPictureMode) wasInPip = false
    }

    /**
     * Pause playback when the app leaves PiP and goes to the background.
     * Guard on `wasInPip` (it genuinely entered) and `isChangingConfigurations`
     * so a configuration change does not stop the stream.
     */
    override fun onStop() {
        super.onStop()
        // Example: closing the PiP window stops the activity with wasInPip true and PiP off, so
        // playback pauses; a rotation sets isChangingConfigurations and skips this.
        if (wasInPip && !isInPictureInPictureMode && !isChangingConfigurations) {
            wasInPip = false
            playerViewModel?.pause()
        }
    }

    override fun onDestroy() {
        // runCatching lets super.onDestroy run even if unregistering throws.
        runCatching { unregisterReceiver(pipActionReceiver) }
        super.onDestroy()
    }

    private fun requestPip() {
        val player = playerViewModel ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) return
        val s = player.state.value
        if (!s.hasMedia) return
        // Any exception from entering PiP is swallowed, leaving the activity as it was.
        runCatching { enterPictureInPictureMode(buildPipParams(s.hasMedia, s.playing)) }
    }

    private fun updatePipParams(hasMedia: Boolean, playing: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // Failures are ignored, so PiP params simply stay at their previous values.
        runCatching { setPictureInPictureParams(buildPipParams(hasMedia, playing)) }
    }

    private fun buildPipParams(hasMedia: Boolean, playing: Boolean): PictureInPictureParams {
        val b = PictureInPictureParams.Builder()
        if (hasMedia) {
            // Without media no aspect ratio is set and the system default applies.
            b.setAspectRatio(Rational(16, 9))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Auto-enter only when media exists, it is playing and the autoPip setting is on;
            // reevaluated on every state change.
            b.setAutoEnterEnabled(hasMedia && playing && container.settings.autoPip)
            b.setSeamlessResizeEnabled(false)
        }
        if (hasMedia) {
            // The icon and label show what a tap will do: pause while playing, otherwise play.
            val icon = if (playing) R.drawable.ic_pause else R.drawable.ic_nav_live
            val label = getString(if (playing) R.string.pause else R.string.play)
            val action = RemoteAction(
                Icon.createWithResource(this, icon), label, label, pipToggleIntent()
            )
            b.setActions(listOf(action))
        }
        return b.build()
    }

    private fun pipToggleIntent(): PendingIntent {
        val intent = Intent(ACTION_PIP_TOGGLE).setPackage(packageName)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across rebuilds;
        // FLAG_IMMUTABLE keeps its content fixed.
        return PendingIntent.getBroadcast(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /** Extract a source-entity id from `ersoysports://watch/<id>` or a web match link. */
    private fun entityFromIntent(intent: Intent?): String? {
        val data: Uri = intent?.data ?: return null
        if (data.scheme == "ersoysports" && data.host == "watch") {
            return data.pathSegments.firstOrNull()
        }
        // The scheme is not checked for this host. Example: /mac/42 gives "42" and /en/match/42
        // gives "42"; any other path falls through to null.
        if (data.host == "livematch.example") {
            val segs = data.pathSegments
            if (segs.size >= 2 && segs[0] == "mac") return segs[1]
            if (segs.size >= 3 && segs[0] == "en" && segs[1] == "match") return segs[2]
        }
        return null
    }

    private companion object {
        /**
         * Shared by the receiver's filter and the PendingIntent so the two always match.
         */
        const val ACTION_PIP_TOGGLE = "xyz.ellenex.app.PIP_TOGGLE"
    }
}
