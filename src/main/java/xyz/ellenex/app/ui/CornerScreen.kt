/*
 * Builds a scrolling screen from the app's catalog state. The screen shows a header item, a
 * portrait card with fixed stat values, a derby card with a live countdown, up to six quotes, and
 * a closing about item. CornerScreen finds the match whose id equals the derby's matchId and
 * passes both to DerbyCard, whose watch button hands that match to the caller's onOpenItem.
 * DerbyCard takes its target time in epoch seconds from rememberKickoff and recomputes the
 * remaining time on every one-second clock tick. With a null catalog the quote section is left
 * out, and the derby card shows a dash title and the ended-countdown text.
 */
package xyz.ellenex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.delay
import xyz.ellenex.app.AppUiState
import xyz.ellenex.app.R
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.data.Derby
import xyz.ellenex.app.data.MatchItem
import xyz.ellenex.app.ui.components.StatusChip
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.amberHi
import xyz.ellenex.app.ui.theme.amberInk
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.cream2
import xyz.ellenex.app.ui.theme.fraunces
import xyz.ellenex.app.ui.theme.line
import xyz.ellenex.app.ui.theme.line2
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.night
import xyz.ellenex.app.ui.theme.umber900
import xyz.ellenex.app.util.mediaUrl

@Composable
fun CornerScreen(state: AppUiState, onOpenItem: (CatalogItem) -> Unit) {
    val derby = state.catalog?.derby
    // If no match carries the derby's matchId, derbyMatch is null. DerbyCard then hides its status
    // chip and watch button.
    val derbyMatch = state.catalog?.matches?.firstOrNull { it.id == state.catalog?.derby?.matchId }

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(bottom = 26.dp),
    ) {
        item(content = cornerHeaderItem)
        item { ErsoyCard(state.catalog?.images?.card, Modifier.padding(horizontal = 14.dp)) }
        item {
            // onOpen forwards only a non-null match to onOpenItem, so a tap without a match does
            // nothing.
            DerbyCard(
                derby = derby,
                matchItem = derbyMatch,
                onOpen = { derbyMatch?.let(onOpenItem) },
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 18.dp),
            )
        }
        // The quote item is added only for a non-null, non-empty list, so the section label never
        // appears on its own.
        state.catalog?.quotes?.takeIf { it.isNotEmpty() }?.let { quotes ->
            item {
                Column(Modifier.padding(horizontal = 14.dp)) {
                    Text(stringResource(R.string.tape).uppercase(), color = amber, style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.8.sp))
                    Spacer(Modifier.height(8.dp))
                    // At most the first six quotes are shown; the rest are dropped.
                    quotes.take(6).forEach { QuoteRow(it) }
                }
            }
        }
        item(content = cornerAboutItem)
    }
}

/**
 * Only the background image comes from state; the name, badge and all six stats are literals.
 */
@Composable
private fun ErsoyCard(imageUrl: String?, modifier: Modifier = Modifier) {
    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(umber900)
            .border(1.dp, line2, RoundedCornerShape(18.dp))
    ) {
        // Box children draw in declaration order: gradient background, then the image at 0.9
        // alpha, then the fade overlay, then the badge row on top.
        Box(
            Modifier
                .fillMaxWidth()
                .height(270.dp)
                .background(Brush.verticalGradient(listOf(Color(0xFF2A2119), night)))
        ) {
            AsyncImage(
                model = imageUrl.mediaUrl(),
                contentDescription = stringResource(R.string.content_desc_ersoy),
                modifier = Modifier.fillMaxWidth().height(270.dp),
                contentScale = ContentScale.Crop,
                alpha = 0.9f,
            )
            // Drawn after the image so it covers it, fading from transparent to umber900. This
            // lets the image's lower edge merge into the card body below.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(270.dp)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, umber900.copy(alpha = 0.15f), umber900)))
            )
            Row(
                Modifier.align(Alignment.TopStart).padding(14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Box(
                    Modifier
                        .clip(RoundedCornerShape(9.dp))
                        .background(amber)
                        .padding(horizontal = 10.dp, vertical = 7.dp)
                ) {
                    Text("99", color = amberInk, style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.ExtraBold))
                }
                Spacer(Modifier.width(8.dp))
                Column {
                    Text("ERSOY", color = cream, style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.ExtraBold, letterSpacing = 1.2.sp))
                    Text("YORUMCU \u00b7 GIBI", color = amberHi, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
        Column(Modifier.padding(16.dp)) {
            Text("ERSOY", color = cream, style = MaterialTheme.typography.displaySmall.copy(fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp))
            Spacer(Modifier.height(12.dp))
            // Two rows of three tiles, each weighted 1f, so the three tiles in a row share the
            // width equally.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                ErsoyStat("DTY", "99", Modifier.weight(1f))
                ErsoyStat("SKN", "96", Modifier.weight(1f))
                ErsoyStat("SRP", "93", Modifier.weight(1f))
            }
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                ErsoyStat("SAY", "91", Modifier.weight(1f))
                ErsoyStat("TKT", "41", Modifier.weight(1f))
                ErsoyStat("HIZ", "23", Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun ErsoyStat(label: String, value: String, modifier: Modifier = Modifier) {
    Column(
        modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color.Black.copy(alpha = 0.24f))
            .padding(horizontal = 10.dp, vertical = 9.dp)
    ) {
        Text(label, color = muted, style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.sp))
        Text(value, color = amber, style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold))
    }
}

@Composable
private fun DerbyCard(derby: Derby?, matchItem: MatchItem?, onOpen: () -> Unit, modifier: Modifier = Modifier) {
    // This is a plain call, not remembered, so the one-second clock below re-evaluates it on every
    // tick.
    val kickoffEpoch = rememberKickoff(derby, matchItem)
    // produceState runs this loop in a coroutine bound to the composition. Each assignment
    // triggers recomposition about once a second, and the loop ends when the card leaves
    // composition.
    val now by produceState(initialValue = System.currentTimeMillis()) {
        while (true) {
            value = System.currentTimeMillis()
            delay(1_000)
        }
    }
    // kickoffEpoch is in seconds, so it is scaled to milliseconds. A kickoff in the past, or a 0
    // epoch, is clamped to zero. Example: 3,725,000 ms left gives hours 1, minutes 125,000 /
    // 60,000 = 2, and seconds 5,000 / 1,000 = 5.
    val distanceMillis = ((kickoffEpoch * 1000L) - now).coerceAtLeast(0L)
    // Hours are not wrapped at 24, so a kickoff 30 hours away shows 30.
    val hours = distanceMillis / 3_600_000L
    val minutes = (distanceMillis % 3_600_000L) / 60_000L
    val seconds = (distanceMillis % 60_000L) / 1_000L

    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Brush.linearGradient(listOf(Color(0xFF2A2118), umber900)))
            .border(1.dp, amber.copy(alpha = 0.35f), RoundedCornerShape(16.dp))
            .padding(17.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.derby).uppercase(), color = amber, style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.6.sp))
            Spacer(Modifier.weight(1f))
            matchItem?.let { StatusChip(it.status, it.clock) }
        }
        Spacer(Modifier.height(13.dp))
        // The orEmpty and ifBlank calls bind only to the derby branch of the elvis. A non-null
        // displayTitle is shown as is. Otherwise "home – away" is built from the derby, and a dash
        // is used when that is blank or missing.
        Text(
            matchItem?.displayTitle ?: derby?.match?.let { "${it.home} \u2013 ${it.away}" }.orEmpty().ifBlank { "\u2014" },
            color = cream,
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.ExtraBold, lineHeight = 25.sp),
        )
        Spacer(Modifier.height(4.dp))
        // Same fallback order as the title, but with an empty string instead of a dash.
        Text(matchItem?.displaySubtitle ?: derby?.match?.league.orEmpty(), color = muted, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(14.dp))
        // Zero remaining time covers both a passed kickoff and an unparsable kickoff; either case
        // shows the derby_countdown text instead of the cells.
        if (distanceMillis > 0L) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                CountdownCell(hours.toString(), stringResource(R.string.hours), Modifier.weight(1f))
                // Minutes and seconds are padded to two digits here. Hours get the same padding
                // inside CountdownCell.
                CountdownCell(minutes.toString().padStart(2, '0'), stringResource(R.string.minutes), Modifier.weight(1f))
                CountdownCell(seconds.toString().padStart(2, '0'), stringResource(R.string.seconds), Modifier.weight(1f))
            }
        } else {
            Text(stringResource(R.string.derby_countdown), color = amber, style = MaterialTheme.typography.bodySmall)
        }
        // A prediction is shown only when it is non-blank. It is wrapped in curly quotes and
        // followed by an attribution line.
        derby?.prediction?.takeIf { it.isNotBlank() }?.let {
            Spacer(Modifier.height(14.dp))
            Text(
                "\u201c$it\u201d",
                color = cream2,
                style = MaterialTheme.typography.bodyLarge.copy(fontSize = 17.sp, fontStyle = FontStyle.Italic, fontFamily = fraunces, lineHeight = 23.sp),
            )
            Text("\u2014 Ersoy", color = muted, style = MaterialTheme.typography.labelSmall)
        }
        // The watch button exists only when a match was found, matching the guard in onOpen.
        if (matchItem != null) {
            Spacer(Modifier.height(15.dp))
            Box(
                Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(amber)
                    .clickable(onClick = onOpen)
                    .padding(horizontal = 16.dp, vertical = 10.dp)
            ) {
                Text(stringResource(R.string.watch_live), color = amberInk, style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.ExtraBold))
            }
        }
    }
}

@Composable
private fun CountdownCell(value: String, label: String, modifier: Modifier = Modifier) {
    Column(
        modifier
            .clip(RoundedCornerShape(11.dp))
            .background(Color.Black.copy(alpha = 0.25f))
            .border(1.dp, line, RoundedCornerShape(11.dp))
            .padding(vertical = 11.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            value.padStart(2, '0'),
            color = cream,
            style = MaterialTheme.typography.headlineLarge.copy(fontWeight = FontWeight.ExtraBold, fontFeatureSettings = "tnum"),
        )
        Text(label, color = muted, style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 0.6.sp))
    }
}

// Kickoff in epoch seconds: the match's own value, else the derby's "HH:mm" in Istanbul time (next occurrence).
@Composable
private fun rememberKickoff(derby: Derby?, matchItem: MatchItem?): Long {
    // A positive match epoch wins. A zero, negative or null value falls through to the derby's
    // "HH:mm" string.
    matchItem?.kickoffEpoch?.takeIf { it > 0 }?.let { return it }
    val kickoff = derby?.kickoff.orEmpty()
    val parts = kickoff.split(":")
    // A missing kickoff splits into one part, and text with extra colons yields more than two.
    // Both return 0, which DerbyCard shows as no countdown.
    if (parts.size != 2) return 0L
    // The calendar starts at the current moment in Istanbul time, so only the time-of-day fields
    // need replacing.
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Istanbul"))
    // Non-numeric hour or minute text also returns 0.
    val hour = parts[0].toIntOrNull() ?: return 0L
    val minute = parts[1].toIntOrNull() ?: return 0L
    // Calendar is lenient by default, so an out-of-range value such as hour 25 rolls over into the
    // following day rather than failing.
    calendar.set(Calendar.HOUR_OF_DAY, hour)
    calendar.set(Calendar.MINUTE, minute)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    // A time already passed today moves to tomorrow. Example: at 21:30 a "20:45" kickoff becomes
    // 20:45 the next day, about 23 h 15 m away. For derby-only data the countdown therefore
    // restarts after kickoff instead of staying at zero.
    if (calendar.timeInMillis < System.currentTimeMillis()) {
        calendar.add(Calendar.DAY_OF_YEAR, 1)
    }
    // Converted to seconds to match the match's kickoffEpoch; DerbyCard multiplies it back by
    // 1000.
    return calendar.timeInMillis / 1000
}

@Composable
private fun QuoteRow(quote: String) {
    // The quote text carries weight(1f), so it wraps within the width left beside the opening mark
    // instead of pushing past the row.
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text("\u201c", style = MaterialTheme.typography.displaySmall.copy(color = amber, fontFamily = fraunces))
        Spacer(Modifier.width(6.dp))
        Text(
            quote,
            modifier = Modifier.weight(1f),
            color = cream2,
            style = MaterialTheme.typography.bodyLarge.copy(fontSize = 17.sp, fontStyle = FontStyle.Italic, fontFamily = fraunces, lineHeight = 24.sp),
        )
    }
}
