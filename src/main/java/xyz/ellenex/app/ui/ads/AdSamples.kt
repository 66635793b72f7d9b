/*
 * Turns an ad slot and a numeric variant into one of five static sample ad layouts, and supplies a
 * top bar for the sample screens. AdPlaceholder is the only entry point to the ad layouts. It
 * picks the composable, passes the caller's modifier through, and draws nothing for pairs it does
 * not map. Each layout is built from two shared pieces: AdBadge for the ad label and AdCta for the
 * call-to-action pill. All visible text comes from string resources and all colours from the
 * theme. No state is held, and only the back button in SampleBar reacts to input.
 */
package xyz.ellenex.app.ui.ads

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import xyz.ellenex.app.R
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.amberInk
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.cream2
import xyz.ellenex.app.ui.theme.fraunces
import xyz.ellenex.app.ui.theme.line
import xyz.ellenex.app.ui.theme.line2
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.teal
import xyz.ellenex.app.ui.theme.umber900
import xyz.ellenex.app.ui.theme.umber950

/**
 * Yerleşim (slot) ve varyanta göre örnek reklam biçimini gösterir:
 *
 *  1) Yatay reklam şeridi
 *  2) Yerel reklam kartı (akış içinde) ya da kompakt yerel satır (altta)
 *  3) Showcase (üstte) ya da yapışkan alt şerit (anchor)
 *
 * Slot için tanımlı olmayan bir varyantta hiçbir şey çizilmez.
 */
@Composable
fun AdPlaceholder(variant: Int, slot: AdSlot, modifier: Modifier = Modifier) {
    // Each slot has its own inner when on the variant. Any variant not listed falls to else ->
    // Unit, which emits no node at all, so the caller's modifier (padding, for example) is never
    // applied and the spot takes no space. For example, HOME_FEED with variant 1 renders nothing.
    when (slot) {
        // Top slots use 1 for the strip and 3 for the gradient showcase. Variant 2 shows nothing
        // here, because 2 is reserved for the in-feed and bottom native forms.
        AdSlot.HOME_TOP        -> when (variant) { 1 -> AdLeaderboard(modifier); 3 -> AdShowcase(modifier); else -> Unit }
        // Akış içi: yalnız 2 (yerel kart).
        AdSlot.HOME_FEED       -> when (variant) { 2 -> AdNativeCard(modifier); else -> Unit }
        // Bottom slots use 1 for the strip and 2 for the one-line native row. Variant 3 shows
        // nothing.
        AdSlot.HOME_BOTTOM     -> when (variant) { 1 -> AdLeaderboard(modifier); 2 -> AdNativeCompact(modifier); else -> Unit }
        // Unlike the other top slots, both 1 and 2 map to the strip here, so variant 2 still fills
        // the space below the player.
        AdSlot.WATCH_BELOW_PLAYER -> when (variant) { 1, 2 -> AdLeaderboard(modifier); 3 -> AdShowcase(modifier); else -> Unit }
        // Akış içi: yalnız 2 (yerel kart).
        AdSlot.WATCH_FEED      -> when (variant) { 2 -> AdNativeCard(modifier); else -> Unit }
        // Only variant 1 is mapped, so variant 2 draws nothing here even though HOME_BOTTOM shows
        // the compact row for it.
        AdSlot.WATCH_BOTTOM    -> when (variant) { 1 -> AdLeaderboard(modifier); else -> Unit }
        // Same variant mapping as HOME_TOP.
        AdSlot.FIXTURES_TOP    -> when (variant) { 1 -> AdLeaderboard(modifier); 3 -> AdShowcase(modifier); else -> Unit }
        // Akış içi: yalnız 2 (yerel kart).
        AdSlot.FIXTURES_FEED   -> when (variant) { 2 -> AdNativeCard(modifier); else -> Unit }
        // Same variant mapping as HOME_BOTTOM.
        AdSlot.FIXTURES_BOTTOM -> when (variant) { 1 -> AdLeaderboard(modifier); 2 -> AdNativeCompact(modifier); else -> Unit }
        // Same variant mapping as HOME_TOP.
        AdSlot.CHANNELS_TOP    -> when (variant) { 1 -> AdLeaderboard(modifier); 3 -> AdShowcase(modifier); else -> Unit }
        // Akış içi: yalnız 2 (yerel kart).
        AdSlot.CHANNELS_FEED   -> when (variant) { 2 -> AdNativeCard(modifier); else -> Unit }
        // Same variant mapping as HOME_BOTTOM.
        AdSlot.CHANNELS_BOTTOM -> when (variant) { 1 -> AdLeaderboard(modifier); 2 -> AdNativeCompact(modifier); else -> Unit }
        // Yapışkan alt şerit: yalnız varyant 3.
        AdSlot.ANCHOR -> when (variant) { 3 -> AdAnchorBar(modifier); else -> Unit }
    }
}

/**
 * Üst çubuk: geri düğmesi, başlık ve "yalnızca test" rozeti. Başlık kalan
 * genişliğe weight ile sığdırılır.
 */
@Composable
fun SampleBar(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes on the outer column, so the dark background spans both the row
    // and the divider beneath it.
    Column(modifier = modifier.fillMaxWidth().background(umber950)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tapping calls onBack directly, and this is the only interactive element in the file.
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri", tint = cream)
            }
            // weight(1f) gives the title only the width left after the icon button, spacers and
            // badge are measured. A long title is therefore cut to one line with an ellipsis
            // instead of pushing the badge off screen.
            Text(
                text = title,
                color = cream,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            Spacer(Modifier.width(8.dp))
            // Passes explicit text, overriding the badge's default ad label with the test-only
            // notice.
            AdBadge(stringResource(R.string.ad_test_only))
            // Keeps the badge clear of the right edge, since the row's horizontal padding is only
            // 4dp.
            Spacer(Modifier.width(10.dp))
        }
        // Sits outside the padded row, so it spans the full width.
        HorizontalDivider(color = line)
    }
}

// ════════════════════════════════════════════════════════════════════════════
// 1) YATAY REKLAM ŞERİDİ
// ════════════════════════════════════════════════════════════════════════════

/**
 * Yatay reklam şeridi: solda [AdBadge] rozeti, ortada ayrılmış alan ve iletişim
 * metni, sağda kısa [AdCta] etiketi.
 */
@Composable
private fun AdLeaderboard(modifier: Modifier = Modifier) {
    // One shape value drives both clip and border, so the background and the outline follow the
    // same 12dp corners.
    val shape = RoundedCornerShape(12.dp)
    // Modifier order matters. Clip comes before background so the fill is rounded, and padding
    // comes last so the content sits inside the 1dp border rather than under it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(umber900)
            .border(width = 1.dp, color = line2, shape = shape)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        AdBadge()
        Column(modifier = Modifier.weight(1f)) { // kalan genişlikle sınırlı → metin/sütun taşamaz
            // Both texts allow two lines with an ellipsis, so the strip's height is capped at
            // roughly four text lines however long the strings are.
            Text(
                text = stringResource(R.string.ad_reserved),
                color = cream,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = stringResource(R.string.ad_contact),
                color = muted,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Uses the short CTA string because the strip shares its width with the badge and the text
        // column.
        AdCta(stringResource(R.string.ad_cta_short))
    }
}

// ════════════════════════════════════════════════════════════════════════════
// 2) YERLEŞİK REKLAM KARTI — "Sponsorlu" etiketi.
// ════════════════════════════════════════════════════════════════════════════

/**
 * Akışa yerleşen reklam kartı: [amber] tonlu kenarlık ve büyük harfli
 * "sponsorlu" etiketi.
 */
@Composable
private fun AdNativeCard(modifier: Modifier = Modifier) {
    // Larger corners (15dp) than the strip, and the border is amber at 30% alpha instead of the
    // neutral line colour.
    val shape = RoundedCornerShape(15.dp)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(umber900)
            .border(width = 1.dp, color = amber.copy(alpha = 0.30f), shape = shape)
            .padding(15.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The sponsored label is upper-cased in code, so the resource can stay in normal case.
            Text(
                stringResource(R.string.ad_sponsored).uppercase(),
                color = amber,
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold, letterSpacing = 1.6.sp),
            )
            // The weighted spacer soaks up the free width and pushes the badge to the row's right
            // end.
            Spacer(Modifier.weight(1f))
            AdBadge()
        }
        Spacer(Modifier.height(10.dp))
        // No maxLines here. A long brand string wraps, and the card grows taller rather than
        // truncating.
        Text(
            text = stringResource(R.string.ad_brand_here),
            color = cream,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.ad_contact),
            color = muted,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(12.dp))
        // The card has room for the full-length CTA string, unlike the strip and the compact row.
        AdCta(stringResource(R.string.ad_cta))
    }
}

// ════════════════════════════════════════════════════════════════════════════
// 3) KOMPAKT YERLEŞİK — tek satırlık yerleşim.
// ════════════════════════════════════════════════════════════════════════════
@Composable
private fun AdNativeCompact(modifier: Modifier = Modifier) {
    // Same 12dp shape and padding scheme as the strip, but with an amber border at 26% alpha.
    val shape = RoundedCornerShape(12.dp)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(umber900)
            .border(width = 1.dp, color = amber.copy(alpha = 0.26f), shape = shape)
            .padding(horizontal = 12.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        AdBadge()
        Column(modifier = Modifier.weight(1f)) { // kalan genişlikle sınırlı → metin/sütun taşamaz
            // Both texts are limited to one line so the row keeps a fixed single-line height. Only
            // the brand line gets an ellipsis.
            Text(
                stringResource(R.string.ad_sponsored).uppercase(),
                color = amber,
                style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp),
                maxLines = 1,
            )
            Text(
                text = stringResource(R.string.ad_brand_here),
                color = cream,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        AdCta(stringResource(R.string.ad_cta_short))
    }
}

// ════════════════════════════════════════════════════════════════════════════
// 4) SHOWCASE — degrade zeminli, ortalanmış iri bant.
// ════════════════════════════════════════════════════════════════════════════
@Composable
private fun AdShowcase(modifier: Modifier = Modifier) {
    // The box is at least 172dp tall, and Alignment.Center keeps the column centred in that space.
    // Taller content makes the box grow past the minimum.
    val shape = RoundedCornerShape(16.dp)
    // linearGradient with no start or end runs diagonally across the whole box. The three colours
    // are spread evenly: amber at 18% alpha, then umber900, then teal at 12% alpha.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 172.dp)
            .clip(shape)
            .background(
                Brush.linearGradient(
                    listOf(
                        amber.copy(alpha = 0.18f),
                        umber900,
                        teal.copy(alpha = 0.12f),
                    ),
                ),
            )
            .border(1.dp, amber.copy(alpha = 0.36f), shape)
            .padding(20.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The badge here shows the ad-space string instead of its default label.
            AdBadge(stringResource(R.string.ad_space))
            Spacer(Modifier.height(10.dp))
            // The brand line uses the fraunces family in italic semibold, so it overrides the
            // theme's headline font only for this text.
            Text(
                stringResource(R.string.ad_brand_here),
                color = cream,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontStyle = FontStyle.Italic,
                    fontFamily = fraunces,
                ),
            )
            Spacer(Modifier.height(5.dp))
            // Centre-aligned like the brand line, so wrapped lines stay centred under the badge.
            Text(
                text = stringResource(R.string.ad_reserved),
                color = cream2,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(11.dp))
            AdCta(stringResource(R.string.ad_cta))
        }
    }
}

// ════════════════════════════════════════════════════════════════════════════
// 5) YAPIŞKAN ALT ŞERİT — gezinme çubuğu boşluğunu hesaba katar.
// ════════════════════════════════════════════════════════════════════════════
@Composable
private fun AdAnchorBar(modifier: Modifier = Modifier) {
    // navigationBarsPadding comes after background. The dark fill therefore extends under the
    // system navigation bar, while the divider and row are lifted above it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(umber950)
            .navigationBarsPadding(),
    ) {
        // Acts as the bar's top edge, separating it from content scrolling behind it.
        HorizontalDivider(color = amber.copy(alpha = 0.25f))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            AdBadge()
            Column(modifier = Modifier.weight(1f)) { // kalan genişlikle sınırlı → metin/sütun taşamaz
                // The label and the contact line are one line each, which keeps the sticky bar's
                // height fixed.
                Text(
                    stringResource(R.string.ad_space).uppercase(),
                    color = amber,
                    style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold, letterSpacing = 1.1.sp),
                    maxLines = 1,
                )
                Text(
                    stringResource(R.string.ad_contact),
                    color = muted,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Uses the short CTA string to leave width for the weighted text column.
            AdCta(stringResource(R.string.ad_cta_short))
        }
    }
}

// ── paylaşılan ufak yapı taşları ─────────────────────────────────────────────

/** "REKLAM/AD" zemin rozeti — her varyantta tutarlı etiket. */
@Composable
private fun AdBadge(text: String = stringResource(R.string.ad_badge), modifier: Modifier = Modifier) {
    // The default text is resolved through stringResource when the badge composes, which is
    // allowed because default values of a composable are evaluated in composition. The same 7dp
    // radius is used for clip and border so the tinted fill and outline line up.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(7.dp))
            .background(amber.copy(alpha = 0.14f))
            .border(1.dp, amber.copy(alpha = 0.38f), RoundedCornerShape(7.dp))
            .padding(horizontal = 8.dp, vertical = 5.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Any text passed in is upper-cased. The 9sp fontSize overrides labelSmall's size, so the
        // badge stays small whatever the theme sets.
        Text(
            text.uppercase(),
            color = amber,
            style = MaterialTheme.typography.labelSmall.copy(
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = 0.8.sp,
                fontSize = 9.sp,
            ),
            maxLines = 1,
        )
    }
}

/** Önizlemelerde kullanılan tek renkli, tıklanamaz çağrı (CTA) etiketi. */
@Composable
private fun AdCta(text: String, modifier: Modifier = Modifier) {
    // A 999dp radius is larger than half the pill's height, and Compose shrinks corners to fit, so
    // the ends come out fully round. There is no click modifier, so taps pass through.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(999.dp))
            .background(amber)
            .padding(horizontal = 11.dp, vertical = 7.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // amberInk is drawn on the solid amber fill. Text longer than one line is clipped, not
        // ellipsized, because no overflow is set.
        Text(
            text,
            color = amberInk,
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.ExtraBold, letterSpacing = 0.2.sp),
            maxLines = 1,
        )
    }
}
