/*
 * Generates a 128 by 128 bitmap of faint grey noise once, on first access, and shares it as an
 * ImageBitmap.
 */
package xyz.ellenex.app.ui.components

import android.graphics.Bitmap

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import java.util.Random

internal object GrainTexture {
    // Fixed seed so the grey noise pattern is the same on every run.
    val bitmap: ImageBitmap by lazy {
        val size = 128
        val random = Random(7)
        val pixels = IntArray(size * size) { _ ->
            val v = random.nextInt(256)
            // Alpha stays within 0..21 out of 255, so every pixel is nearly transparent, and v
            // sets red, green and blue equally to give grey.
            val a = random.nextInt(22)
            (a shl 24) or (v shl 16) or (v shl 8) or v
        }
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            .apply { setPixels(pixels, 0, size, 0, 0, size, size) }
            .asImageBitmap()
    }
}
