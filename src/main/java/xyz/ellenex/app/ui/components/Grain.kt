package xyz.ellenex.app.ui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode

// Built once: the 128px noise repeated in both directions.
private val grainBrush by lazy {
    ShaderBrush(ImageShader(GrainTexture.bitmap, TileMode.Repeated, TileMode.Repeated))
}

/** Tiles the grain texture over the content at [alpha]. */
fun Modifier.grain(alpha: Float): Modifier = drawWithContent {
    drawContent()
    drawRect(grainBrush, alpha = alpha)
}
