// The start: launches the app the way Android does, ErsoyApp and then MainActivity, under
// Robolectric (the device stand-in) against the stubs/ backend. It waits for the catalog, prints the
// texts on the screen and saves a screenshot where the machine can render one (Robolectric's native
// graphics, x86_64 and macOS only). It does the host's part alone.
package xyz.ellenex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.lifecycle.ViewModelProvider
import java.io.File
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import xyz.ellenex.stubs.StubBackend

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // The same AppViewModel that MainActivity's setContent holds.
        val app = ViewModelProvider(compose.activity, AppViewModel.Factory(compose.activity.container()))[AppViewModel::class.java]
        compose.waitUntil(60_000) { app.state.value.catalog != null }
        compose.waitForIdle()
        val texts = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }
                .flatten()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
                .toList()
        }
        println("== Screen texts ==\n" + texts.joinToString("\n"))
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val file = File("target/start.png")
            val view = compose.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            compose.runOnUiThread { view.draw(Canvas(bitmap)) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== Screenshot: ${file.absolutePath}")
        } else {
            println("== No screenshot: this machine has no native graphics for Robolectric")
        }
    }

    private fun MainActivity.container() = (application as ErsoyApp).container

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            System.setProperty("ersoy.baseUrl", StubBackend.start())
        }
    }
}
