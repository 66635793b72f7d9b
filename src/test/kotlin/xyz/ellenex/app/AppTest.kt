package xyz.ellenex.app

import android.media.MediaFormat
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import xyz.ellenex.stubs.StubBackend

/**
 * The harness of the app tests: MainActivity started as Android does, the stubs/ backend behind the
 * ersoy.baseUrl setting, and the device's AAC decoder as Robolectric's MediaCodec stand-in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    val activity: MainActivity get() = compose.activity
    val container: AppContainer get() = (activity.application as ErsoyApp).container

    /** The view models that MainActivity's setContent holds. */
    val app: AppViewModel
        get() = ViewModelProvider(activity, AppViewModel.Factory(container))[AppViewModel::class.java]
    val player: PlayerViewModel
        get() = ViewModelProvider(activity, PlayerViewModel.Factory(activity.application, container))[PlayerViewModel::class.java]

    fun text(id: Int, vararg args: Any): String = activity.getString(id, *args)

    /**
     * Moves Robolectric's clock on in steps, which runs the main looper's delayed work (the view
     * models' coroutines) and lets ExoPlayer's threads go on, with a little real time for the
     * network, until [done] holds. Effects in the composition follow compose.mainClock instead.
     */
    fun advanceUntil(timeoutMs: Long = 20_000, stepMs: Long = 100, done: () -> Boolean) {
        var waited = 0L
        while (!done()) {
            check(waited < timeoutMs) { "not reached after $waited ms" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            compose.waitForIdle()
            waited += stepMs
        }
    }

    fun catalogLoaded() = advanceUntil { app.state.value.catalog != null }

    @Before
    fun aacDecoder() {
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44_100, 2)
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(DECODER).setIsEncoder(false).setCapabilities(capabilities).build(),
        )
        // Decodes each AAC frame into a buffer of silent PCM.
        ShadowMediaCodec.addDecoder(DECODER, ShadowMediaCodec.CodecConfig(8192, 8192) { input, output ->
            input.position(input.limit())
            output.put(ByteArray(minOf(4096, output.remaining())))
        })
    }

    companion object {
        private const val DECODER = "stand-in.aac.decoder"

        @JvmStatic
        @BeforeClass
        fun backend() {
            System.setProperty("ersoy.baseUrl", StubBackend.start())
        }
    }
}
