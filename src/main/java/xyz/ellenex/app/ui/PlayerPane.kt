/*
 * Draws the player area in one of two modes, chosen by state.hasMedia. With media, a Box stacks
 * these layers bottom to top: the ExoPlayer surface, the cover images, a tap layer, the status
 * overlay, an idle Play button and the auto-hiding controls. Without media, it shows a branded
 * poster with a start button. Every user action leaves through the callbacks passed in, and the
 * composables only read PlayerUiState. Whether the controls show is local state, set by a
 * LaunchedEffect keyed on the playing flag and a tap counter.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import xyz.ellenex.app.PlaybackState
import xyz.ellenex.app.PlayerUiState
import xyz.ellenex.app.R
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.ui.components.LiveDot
import xyz.ellenex.app.ui.components.grain
import xyz.ellenex.app.ui.theme.Amber
import xyz.ellenex.app.ui.theme.AmberInk
import xyz.ellenex.app.ui.theme.Cream
import xyz.ellenex.app.ui.theme.Cream2
import xyz.ellenex.app.ui.theme.Fraunces
import xyz.ellenex.app.ui.theme.Muted
import xyz.ellenex.app.ui.theme.Night
import xyz.ellenex.app.ui.theme.Tomato
import xyz.ellenex.app.ui.theme.Umber900
import xyz.ellenex.app.util.mediaUrl

/**
 * The hero / full-screen player. Renders the ExoPlayer, cover overlays,
 * LIVE badge, play overlay, mid-stream status, full controls, and a branded idle poster.
 */
@Composable
fun PlayerPane(
    player: ExoPlayer,
    state: PlayerUiState,
    idleItem: CatalogItem?,
    heroImageUrl: String?,
    onStart: () -> Unit,
    onTogglePlay: () -> Unit,
    onToggleMute: () -> Unit,
    onFullscreen: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    fillScreen: Boolean = false,
    onEnterPip: (() -> Unit)? = null,
    showFullscreen: Boolean = true,
) {
    // Controls show whenever playback toggles and hide again after a moment while playing.
    var controlsVisible by remember { mutableStateOf(true) }
    // Counts taps on the video, each of which shows the controls like a toggle does.
    var taps by remember { mutableIntStateOf(0) }
    // Keyed on state.playing and taps, so each toggle or tap cancels any pending hide and starts a
    // fresh 3.5 s countdown. While paused the effect returns at once and the controls stay up.
    LaunchedEffect(state.playing, taps) {
        // This runs first on every restart of the effect, so a tap or a play toggle always brings
        // back controls that were hidden.
        controlsVisible = true
        // If playing changes or another tap lands during the delay, this coroutine is cancelled
        // and the hide below never runs. For example, a tap at 0 s hides the controls at 3.5 s,
        // but a second tap at 2 s moves the hide to 5.5 s.
        if (state.playing) {
            delay(3500)
            controlsVisible = false
        }
    }

    // Fullscreen drops the rounding so the video reaches the screen edges. The same shape is used
    // for the clip below.
    val shape = RoundedCornerShape(if (fillScreen) 0.dp else 18.dp)

    // Inline, the height is derived from the width. A 360 dp wide pane is 360 / (16/9) = 202.5 dp
    // tall. The clip comes before the background, so the black fill follows the rounded corners.
    BoxWithConstraints(
        modifier = modifier
            .then(if (fillScreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth().aspectRatio(16f / 9f))
            .clip(shape)
            .background(Color.Black),
    ) {
        // Everything below stays inside this branch, so none of the overlays or controls exist
        // while only the poster is shown.
        if (state.hasMedia) {
            // The actual video surface.
            AndroidView(
                factory = { ctx ->
                    PlayerView(ctx).apply {
                        // The factory runs only when the view is created. Later calls reach the
                        // view only through update and onRelease.
                        useController = false            // we draw our own controls
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        // PlayerView's own buffering spinner is off, because PlayerStateOverlay
                        // draws a spinner for the buffering states.
                        setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                        // An ARGB value of 0 is fully transparent, so before the first frame the
                        // pane's black background shows through.
                        setShutterBackgroundColor(0)
                        // keepScreenOn acts only while this view is attached, so the screen can
                        // sleep again once the surface leaves composition.
                        keepScreenOn = true
                        this.player = player
                    }
                },
                modifier = Modifier.fillMaxSize(),
                // Detach the shared ExoPlayer when the view is released; re-attach if a different
                // player instance is passed in.
                onRelease = { view -> view.player = null },
                update = { view -> if (view.player !== player) view.player = player },
            )

            // Cover band(s) on top of the video, per the active source's overlay layout.
            val overlayLayout = state.sources.firstOrNull { it.id == state.sourceId }?.overlayLayout
            // If the list has no entry with a matching id, or is empty, the layout is null and
            // OverlayCovers falls back to the centred bottom band.
            OverlayCovers(overlayLayout)

            // Tap surface: show controls briefly and enter fullscreen on double-tap.
            Box(
                modifier = Modifier.matchParentSize().pointerInput(Unit) {
                    // Because onDoubleTap is set, Compose holds back onTap until the double-tap
                    // timeout has passed. A single tap therefore shows the controls after a short
                    // wait, and a double tap never counts as a tap.
                    detectTapGestures(
                        onTap = { taps++ },
                        onDoubleTap = { onFullscreen() },
                    )
                },
            )

            // Drawn above the tap layer and the covers. For IDLE and PLAYING it draws nothing at
            // all.
            PlayerStateOverlay(state, onRetry)

            // Big Play button while idle with media loaded but not playing.
            if (!state.playing && state.state == PlaybackState.IDLE && state.hasMedia) {
                // Only shows in IDLE, where the status overlay is empty, so the two layers never
                // overlap. Its icon is the same drawable as the control bar's play icon.
                CenterButton(R.drawable.ic_nav_live, stringResource(R.string.play), onTogglePlay)
            }

            // While paused, the effect above leaves this true, so the controls stay up until
            // playback starts.
            if (controlsVisible) {
                PlayerControls(
                    state = state,
                    onTogglePlay = onTogglePlay,
                    onToggleMute = onToggleMute,
                    onFullscreen = onFullscreen,
                    onEnterPip = onEnterPip,
                    showFullscreen = showFullscreen,
                )
            }
        } else {
            // Only the poster's button starts a stream. It forwards onStart and is disabled while
            // idleItem is null.
            IdlePoster(
                item = idleItem,
                heroImageUrl = heroImageUrl,
                onStart = onStart,
            )
        }
    }
}

// ─── Idle / poster (no stream selected yet) ────────────────────────────────────────────────

@Composable
private fun IdlePoster(item: CatalogItem?, heroImageUrl: String?, onStart: () -> Unit) {
    // A three-stop diagonal gradient forms the base. The image and the scrim are layered over it
    // in the order they are declared.
    Box(modifier = Modifier.fillMaxSize().background(
        Brush.linearGradient(listOf(Umber900, Night, Color(0xFF0A0806))),
    ).grain(0.45f)) {

        // Atmospheric poster image, faded to one side so text stays legible.
        AsyncImage(
            model = heroImageUrl.mediaUrl(),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxHeight().fillMaxWidth(0.62f).align(Alignment.CenterEnd),
            alpha = 0.55f,
        )
        // This scrim runs from solid Umber900 on the left to transparent on the right. The text
        // column stays on a solid colour, while the image, which covers the right 62% at 55%
        // alpha, fades in toward the edge.
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.horizontalGradient(
                    listOf(Umber900, Umber900.copy(alpha = 0.92f), Color.Transparent),
                ),
            ),
        )

        // There are three children: the logo, the text block and a 2 dp spacer. SpaceBetween
        // splits the spare height into two equal gaps, so the block sits between the logo and the
        // bottom edge. For example, 202.5 dp minus 28 dp of padding leaves 174.5 dp. Subtract the
        // 30 dp logo, a 120 dp block and the 2 dp spacer, and 22.5 dp remains, about 11 dp per
        // gap.
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 18.dp, vertical = 14.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // Wordmark.
            Image(
                painter = painterResource(R.drawable.brand_logo),
                contentDescription = stringResource(R.string.content_desc_crest),
                modifier = Modifier.height(30.dp),
            )

            // Bottom-third editorial block.
            Column {
                // The fallback string is used when item is null or its displaySubtitle is null.
                // Either way the text is uppercased after the choice.
                Text(
                    text = (item?.displaySubtitle ?: stringResource(R.string.live_matches))
                        .uppercase(),
                    color = Amber,
                    style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp),
                    maxLines = 1,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = stringResource(R.string.hero_headline),
                    color = Cream,
                    style = MaterialTheme.typography.headlineLarge.copy(
                        fontSize = 27.sp, fontWeight = FontWeight.ExtraBold, lineHeight = 26.sp,
                    ),
                )
                // The title and its 5 dp spacer appear only with an item, so a null item shortens
                // the block by both.
                if (item != null) {
                    Spacer(Modifier.height(5.dp))
                    Text(
                        text = item.displayTitle,
                        color = Cream2,
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontSize = 17.sp, fontWeight = FontWeight.SemiBold, fontFamily = Fraunces,
                        ),
                        maxLines = 2,
                    )
                }
                Spacer(Modifier.height(12.dp))
                // The pill is still drawn when item is null, but clickable is disabled, so taps do
                // nothing. The clip comes before clickable so the ripple stays inside the pill.
                // The padding comes after it, so the whole padded area takes taps. A 999 dp radius
                // exceeds half the height, which gives fully round ends.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(999.dp))
                        .background(Amber)
                        .clickable(enabled = item != null, onClick = onStart)
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        Icons.Filled.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.size(19.dp),
                        tint = AmberInk,
                    )
                    Text(
                        text = stringResource(R.string.play_cta),
                        color = AmberInk,
                        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.ExtraBold),
                    )
                }
                Spacer(Modifier.height(7.dp))
                // This hint is always shown, whether or not an item is present.
                Text(
                    text = stringResource(R.string.hero_hint),
                    color = Muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.height(2.dp))
        }
    }
}

// ─── Cover bands ───────────────────────────────────────────────────────────────────────────

/**
 * Renders the source's cover bands: a corner watermark (top-right, everywhere) plus a top
 * band, with the bottom band either centred or in the lower-right corner, per [layout].
 */
@Composable
private fun OverlayCovers(layout: String?) {
    // BoxWithConstraints supplies maxHeight for the bottom-band offsets. Every width is a fraction
    // of the pane width. At 360 dp, the watermark is 81 dp wide and the top band is 126 dp.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Corner watermark, top-right, on every source.
        Image(
            painter = painterResource(R.drawable.overlay_top_right), contentDescription = null,
            modifier = Modifier.align(Alignment.TopEnd).fillMaxWidth(0.225f),
            contentScale = ContentScale.Fit,
        )
        // Top cover band.
        Image(
            painter = painterResource(R.drawable.overlay_top), contentDescription = null,
            modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth(0.35f),
            contentScale = ContentScale.Fit,
        )
        // Bottom band — lower-right corner or centred, per the source.
        if (layout == "lower-right") {
            // On a 202.5 dp tall pane, the offset is 1.5% of the height, about 3 dp, and the band
            // is 32.5% of 360 dp, or 117 dp.
            Image(
                painter = painterResource(R.drawable.overlay_bottom), contentDescription = null,
                modifier = Modifier.align(Alignment.BottomEnd)
                    .padding(bottom = maxHeight * 0.015f).fillMaxWidth(0.325f),
                contentScale = ContentScale.Fit,
            )
        } else {
            // The centred band sits higher, at 5% of the height (about 10 dp on 202.5 dp), and is
            // narrower, at 25.5% (about 92 dp on 360 dp).
            Image(
                painter = painterResource(R.drawable.overlay_bottom), contentDescription = null,
                modifier = Modifier.align(Alignment.BottomCenter)
                    .padding(bottom = maxHeight * 0.05f)
                    .fillMaxWidth(0.255f),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

// ─── Controls ──────────────────────────────────────────────────────────────────────────────

@Composable
private fun PlayerControls(
    state: PlayerUiState,
    onTogglePlay: () -> Unit,
    onToggleMute: () -> Unit,
    onFullscreen: () -> Unit,
    onEnterPip: (() -> Unit)?,
    showFullscreen: Boolean,
) {
    // This fills the pane above the tap layer. Only its buttons consume touches, so taps elsewhere
    // still reach the layer below.
    Box(modifier = Modifier.fillMaxSize()) {
        // LIVE / 24-7 badge.
        Row(
            modifier = Modifier.align(Alignment.TopStart).padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The badge shows whenever the controls do. It is hidden with them and is not tied to
            // the live state.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(Tomato.copy(alpha = 0.9f))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                LiveDot(modifier = Modifier.size(6.dp), color = Cream)
                // Only the live label is uppercased. The channel label is shown exactly as the
                // resource string reads.
                Text(
                    text = if (state.isChannel) stringResource(R.string.channels_247)
                        else stringResource(R.string.live).uppercase(),
                    color = Cream,
                    style = MaterialTheme.typography.labelSmall.copy(fontSize = 9.sp, letterSpacing = 0.8.sp),
                )
            }
        }

        // Bottom control bar on a scrim.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.78f))),
                )
                .padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and its description both follow state.playing, so screen readers announce
            // the action a press would take.
            IconButton(onClick = onTogglePlay) {
                Icon(
                    painterResource(if (state.playing) R.drawable.ic_pause else R.drawable.ic_nav_live),
                    contentDescription = stringResource(if (state.playing) R.string.pause else R.string.play),
                    tint = Cream,
                )
            }
            IconButton(onClick = onToggleMute) {
                Icon(
                    painterResource(if (state.muted) R.drawable.ic_volume_off else R.drawable.ic_volume_on),
                    contentDescription = stringResource(if (state.muted) R.string.unmute else R.string.mute),
                    tint = Cream,
                )
            }
            // The weighted spacer takes all the free width, which pushes the PiP and fullscreen
            // buttons to the right edge.
            Spacer(Modifier.weight(1f))
            // The PiP button is present only when a callback is supplied. Fullscreen is controlled
            // separately by showFullscreen.
            if (onEnterPip != null) {
                IconButton(onClick = onEnterPip) {
                    Icon(
                        painterResource(R.drawable.ic_pip),
                        contentDescription = stringResource(R.string.pip),
                        tint = Cream,
                    )
                }
            }
            if (showFullscreen) {
                IconButton(onClick = onFullscreen) {
                    Icon(
                        painterResource(R.drawable.ic_fullscreen),
                        contentDescription = stringResource(R.string.fullscreen),
                        tint = Cream,
                    )
                }
            }
        }
    }
}

// ─── Status overlays ───────────────────────────────────────────────────────────────────────

@Composable
private fun PlayerStateOverlay(state: PlayerUiState, onRetry: () -> Unit) {
    // As an expression, the when must cover every state. IDLE and PLAYING give null, and the elvis
    // return then leaves the function before anything is drawn.
    val label = when (state.state) {
        PlaybackState.CONNECTING -> stringResource(R.string.connecting)
        PlaybackState.BUFFERING -> stringResource(R.string.buffering)
        PlaybackState.STALLED -> stringResource(R.string.stalled)
        PlaybackState.RETRYING -> stringResource(R.string.reconnecting)
        PlaybackState.OFFLINE -> stringResource(R.string.offline)
        PlaybackState.IDLE -> null
        PlaybackState.PLAYING -> null
    } ?: return
    // OFFLINE gets a darker scrim, 72% against 40%, because it has no spinner and stays up until
    // the user retries.
    Box(
        modifier = Modifier.fillMaxSize().background(
            Color.Black.copy(alpha = if (state.state == PlaybackState.OFFLINE) 0.72f else 0.4f),
        ),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(20.dp),
        ) {
            // Every state with a label gets a spinner except OFFLINE.
            if (state.state != PlaybackState.OFFLINE) {
                CircularProgressIndicator(
                    modifier = Modifier.size(30.dp),
                    color = Amber,
                    strokeWidth = 2.dp,
                )
            }
            Text(
                text = label,
                color = Cream,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            // Chip-style retry.
            if (state.state == PlaybackState.OFFLINE || state.state == PlaybackState.RETRYING) {
                // The clip and border share the pill shape, and clickable comes after them, so the
                // ripple stays inside the border.
                Text(
                    text = stringResource(R.string.retry),
                    modifier = Modifier
                        .clip(RoundedCornerShape(999.dp))
                        .border(1.dp, Amber.copy(alpha = 0.5f), RoundedCornerShape(999.dp))
                        .clickable(onClick = onRetry)
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    color = Amber,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}

/**
 * The outer Box fills the pane only to centre the pill. It has no click handler, so taps outside
 * the pill pass through to the layers below.
 */
@Composable
private fun CenterButton(icon: Int, label: String, onClick: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(999.dp))
                .background(Amber)
                .clickable(onClick = onClick)
                .padding(horizontal = 18.dp, vertical = 11.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Icon(painterResource(icon), contentDescription = null, tint = AmberInk, modifier = Modifier.size(18.dp))
            Text(label, color = AmberInk, style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.ExtraBold))
        }
    }
}
