/*
 * Renders a one-row player strip: an embedded Media3 video view bound to the caller's ExoPlayer, a
 * title and subtitle column with fallback text, and play/pause, optional picture-in-picture and
 * close buttons. Every user action is passed straight to a callback, and the composable keeps no
 * state beyond the remembered view lambdas. The caller owns the player; this code only attaches it
 * to the view and detaches it again.
 */
package xyz.ellenex.app.ui

import android.content.Context
import android.view.LayoutInflater
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import xyz.ellenex.app.PlayerUiState
import xyz.ellenex.app.R
import xyz.ellenex.app.ui.components.LiveDot
import xyz.ellenex.app.ui.theme.Cream
import xyz.ellenex.app.ui.theme.Line
import xyz.ellenex.app.ui.theme.Muted
import xyz.ellenex.app.ui.theme.Umber900

/**
 * Compact player bar shown at the bottom of the app while a stream is active.
 * Tapping the bar itself expands it via [onExpand].
 */
@Composable
fun MiniPlayer(
    player: ExoPlayer,
    state: PlayerUiState,
    onExpand: () -> Unit,
    onTogglePlay: () -> Unit,
    onEnterPip: (() -> Unit)?,
    onClose: () -> Unit,
    navigationInset: Boolean,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here: the inset padding comes before background and border, so the
    // navigation-bar area stays uncoloured. The inner padding comes after clickable, so the whole
    // coloured bar, padding included, is the tap target.
    Row(
        modifier
            .fillMaxWidth()
            .then(if (navigationInset) Modifier.navigationBarsPadding() else Modifier)
            .background(Umber900)
            .border(1.dp, Line)
            .clickable(onClickLabel = stringResource(R.string.mini_open), onClick = onExpand)
            .padding(horizontal = 10.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Video thumbnail
        Box(
            Modifier
                .size(width = 96.dp, height = 54.dp)
                .clip(RoundedCornerShape(9.dp))
                .background(Color.Black),
        ) {
            // The factory is inflated from a layout rather than built directly, so the layout's
            // view attributes apply. The cast throws if that layout's root is not a PlayerView. It
            // is keyed on player, but AndroidView calls it only once, when the view is first
            // created.
            val factory: (Context) -> PlayerView = remember(player) {
                { context ->
                    val view = LayoutInflater.from(context).inflate(R.layout.mini_player_view, null, false) as PlayerView
                    // Keeps the display awake while this view is attached and visible.
                    view.keepScreenOn = true
                    view.player = player
                    view
                }
            }
            // Runs when the view leaves the composition and unbinds the player, so the discarded
            // view stops rendering its output.
            val release: (PlayerView) -> Unit = remember { { view -> view.player = null } }
            // The factory never re-runs for an existing view, so this is what rebinds the view
            // when a different player is passed. The identity check skips reassigning the same
            // instance on every recomposition.
            val update: (PlayerView) -> Unit = remember(player) {
                { view ->
                    if (view.player !== player) view.player = player
                }
            }
            // Fills the clipped 96 by 54 dp box, a 16:9 frame.
            AndroidView(factory = factory, modifier = Modifier.fillMaxSize(), onRelease = release, update = update)
        }
        // weight(1f) gives the text whatever width the thumbnail and buttons leave, so long titles
        // ellipsize instead of pushing the buttons off the row.
        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = 10.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                LiveDot(Modifier.size(6.dp))
                Spacer(Modifier.width(5.dp))
                // An empty or whitespace-only title falls back to the now-playing string.
                Text(
                    state.title.ifBlank { stringResource(R.string.now_playing) },
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                    color = Cream,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(Modifier.height(2.dp))
            // A blank subtitle falls back to the live label.
            Text(
                state.subtitle.ifBlank { stringResource(R.string.live) },
                style = MaterialTheme.typography.labelSmall,
                color = Muted,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        IconButton(onClick = onTogglePlay, modifier = Modifier.size(38.dp)) {
            // The icon and its description show the action a tap will take: pause while playing,
            // otherwise play.
            Icon(
                painter = painterResource(if (state.playing) R.drawable.ic_pause else R.drawable.ic_nav_live),
                contentDescription = stringResource(if (state.playing) R.string.pause else R.string.play),
                tint = Cream,
            )
        }
        // The picture-in-picture button appears only when a callback is given, so the row has two
        // or three buttons.
        if (onEnterPip != null) IconButton(onClick = onEnterPip, modifier = Modifier.size(38.dp)) {
            Icon(painter = painterResource(R.drawable.ic_pip), contentDescription = stringResource(R.string.mini_pip), tint = Cream)
        }
        IconButton(onClick = onClose, modifier = Modifier.size(38.dp)) {
            // The close glyph is drawn at 12 dp but keeps the full 38 dp touch target.
            Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.close), tint = Cream, modifier = Modifier.size(12.dp))
        }
    }
}
