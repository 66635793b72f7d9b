/*
 * Builds the settings screen as a single scrolling list of rounded section cards: a back bar,
 * account, language, a picture-in-picture toggle on newer Android versions, app updates, ad sample
 * links and external links. Display data comes from the AppUiState and UpdateState arguments, and
 * actions go back to the caller through callbacks, except for two kinds of work done here. The pip
 * switch writes container.settings directly. Update actions call container.updates or start
 * suspend work in a coroutine scope tied to this composable. The private composables below supply
 * the card frame, option tiles, link and sample rows, and two pill button styles.
 */
package xyz.ellenex.app.ui

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import xyz.ellenex.app.AppContainer
import xyz.ellenex.app.AppUiState
import xyz.ellenex.app.BuildConfig
import xyz.ellenex.app.R
import xyz.ellenex.app.data.UpdateState
import xyz.ellenex.app.ui.ads.AdSampleRoutes
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.amberInk
import xyz.ellenex.app.ui.theme.cream
import xyz.ellenex.app.ui.theme.cream2
import xyz.ellenex.app.ui.theme.line
import xyz.ellenex.app.ui.theme.line2
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.tomatoText
import xyz.ellenex.app.ui.theme.umber800
import xyz.ellenex.app.ui.theme.umber900

@Composable
fun SettingsScreen(
    state: AppUiState,
    updateState: UpdateState,
    container: AppContainer,
    onBack: () -> Unit,
    onLanguage: (String) -> Unit,
    onAutoPipChanged: (Boolean) -> Unit,
    onOpenUrl: (String) -> Unit,
    onOpenAdSample: (String) -> Unit,
) {
    // The scope is cancelled when SettingsScreen leaves the composition, so an update check or
    // download started from here stops if the user navigates away mid-run.
    val scope = rememberCoroutineScope()
    val lang = state.lang
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(bottom = 28.dp),
    ) {
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) {
                    Text("‹", color = cream, style = MaterialTheme.typography.headlineMedium)
                }
                Text(
                    stringResource(R.string.settings_title),
                    color = cream,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                )
            }
        }
        // The title and the version line.
        item(content = settingsHeaderItem)
        // The account card shows only a static message and has no interactive content.
        item {
            SettingsSection(stringResource(R.string.account)) {
                Text(
                    stringResource(R.string.notifications_none),
                    color = muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        item {
            SettingsSection(stringResource(R.string.language)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each option gets weight(1f), so the two tiles split the row evenly. A lang
                    // value other than "tr" or "en" leaves neither tile marked as selected.
                    LanguageOption(
                        stringResource(R.string.language_turkish),
                        selected = lang == "tr",
                        onClick = { onLanguage("tr") },
                        modifier = Modifier.weight(1f),
                    )
                    LanguageOption(
                        stringResource(R.string.language_english),
                        selected = lang == "en",
                        onClick = { onLanguage("en") },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
        // Picture-in-picture needs Android 8.0 (API 26), so on older devices the playback card is
        // never added to the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item {
                // The initial value is read once from container.settings when this item first
                // composes. The switch handler below writes both this state and the setting, so
                // they stay in step even if the item is disposed and recreated while scrolling.
                val autoPipState = remember { mutableStateOf(container.settings.autoPip) }
                SettingsSection(stringResource(R.string.playback)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                stringResource(R.string.pip),
                                color = cream2,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            Spacer(Modifier.height(3.dp))
                            Text(
                                stringResource(R.string.pip_description),
                                color = muted,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        Spacer(Modifier.width(10.dp))
                        // Toggling updates three things in order: local state so the switch
                        // redraws, the persisted setting, and the caller's callback so it can
                        // react at once.
                        Switch(
                            checked = autoPipState.value,
                            onCheckedChange = { enabled ->
                                autoPipState.value = enabled
                                container.settings.autoPip = enabled
                                onAutoPipChanged(enabled)
                            },
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = amberInk,
                                checkedTrackColor = amber,
                                uncheckedThumbColor = muted,
                                uncheckedTrackColor = umber800,
                                uncheckedBorderColor = line2,
                            ),
                        )
                    }
                }
            }
        }
        item {
            SettingsSection(stringResource(R.string.check_updates)) {
                // Each update phase shows its own body, and every branch is followed by the same
                // manual check button.
                when (updateState) {
                    is UpdateState.Checking -> Text(
                        stringResource(R.string.connecting),
                        color = muted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    is UpdateState.UpToDate -> Text(
                        stringResource(R.string.up_to_date),
                        color = cream2,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    is UpdateState.Available -> {
                        Text(
                            stringResource(R.string.update_available, updateState.info.versionName),
                            color = cream,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            stringResource(R.string.update_notes),
                            color = muted,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Spacer(Modifier.height(10.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                            ActionPill(stringResource(R.string.update_now)) {
                                // The download runs in the screen's coroutine scope, so the click
                                // handler returns at once and progress arrives through later
                                // UpdateState values.
                                scope.launch { downloadUpdate(container, updateState) }
                            }
                            GhostPill(stringResource(R.string.later)) {
                                container.updates.skip(updateState.info)
                            }
                        }
                    }
                    is UpdateState.Downloading -> {
                        Text(
                            stringResource(R.string.downloading, updateState.progress),
                            color = cream2,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Spacer(Modifier.height(8.dp))
                        // The outer box is the full-width track. The inner box fills a fraction of
                        // it equal to progress / 100, so a progress of 42 fills 0.42 of the width.
                        // fillMaxWidth only accepts fractions from 0 to 1, so progress is read as
                        // a percentage from 0 to 100.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(6.dp)
                                .clip(RoundedCornerShape(999.dp))
                                .background(line),
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(updateState.progress / 100f)
                                    .fillMaxHeight()
                                    .background(amber),
                            )
                        }
                    }
                    is UpdateState.PermissionRequired -> {
                        // The primary action sends the user to the system install-permission
                        // settings. The secondary pill retries install with the file already
                        // downloaded, so nothing is fetched again.
                        Text(
                            stringResource(R.string.install_permission),
                            color = cream2,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Spacer(Modifier.height(10.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                            ActionPill(stringResource(R.string.open_install_settings)) {
                                container.updates.openInstallSettings()
                            }
                            GhostPill(stringResource(R.string.update_now)) {
                                container.updates.install(updateState.file)
                            }
                        }
                    }
                    is UpdateState.Ready, UpdateState.Installing -> Text(
                        stringResource(R.string.update_ready),
                        color = cream2,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    is UpdateState.Error -> Text(
                        stringResource(R.string.update_error, updateState.message),
                        color = tomatoText,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // In the idle state no check has produced a result, so the card shows the same
                    // neutral text as the account card.
                    UpdateState.Idle -> Text(
                        stringResource(R.string.notifications_none),
                        color = muted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Spacer(Modifier.height(12.dp))
                GhostPill(stringResource(R.string.check_updates)) {
                    scope.launch { checkForUpdates(container) }
                }
            }
        }
        item {
            // Reklam örnekleri: her grup için üç satır.
            SettingsSection(stringResource(R.string.ad_samples_title)) {
                Text(
                    stringResource(R.string.ad_samples_hint),
                    color = muted,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(8.dp))
                SampleGroup(stringResource(R.string.ad_group_home))
                // The same index i goes into both the row label and the route, so row 2 opens
                // AdSampleRoutes.home(2). Each of the four groups follows this pattern.
                for (i in 1..3) {
                    SampleRow(stringResource(R.string.ad_sample_home, i)) {
                        onOpenAdSample(AdSampleRoutes.home(i))
                    }
                }
                SampleGroup(stringResource(R.string.ad_group_stream))
                for (i in 1..3) {
                    SampleRow(stringResource(R.string.ad_sample_stream, i)) {
                        onOpenAdSample(AdSampleRoutes.watch(i))
                    }
                }
                SampleGroup(stringResource(R.string.ad_group_fixtures))
                for (i in 1..3) {
                    SampleRow(stringResource(R.string.ad_sample_fixtures, i)) {
                        onOpenAdSample(AdSampleRoutes.fixtures(i))
                    }
                }
                SampleGroup(stringResource(R.string.ad_group_channels))
                for (i in 1..3) {
                    SampleRow(stringResource(R.string.ad_sample_channels, i)) {
                        onOpenAdSample(AdSampleRoutes.channels(i))
                    }
                }
            }
        }
        item {
            // "en" gets the /en/ home path on BASE_URL, and any other lang value, including "tr",
            // gets the root path. The three legal links below follow the same two-way rule, for
            // example "/en/privacy" for English and "/kvkk" otherwise.
            val websiteUrl = "${BuildConfig.BASE_URL}${if (lang == "en") "/en/" else "/"}"
            // orEmpty turns a missing catalog or site into "", and the isNotBlank checks below
            // then hide that row. The website and legal rows are always shown.
            val telegramUrl = state.catalog?.site?.telegramUrl.orEmpty()
            val xUrl = state.catalog?.site?.xUrl.orEmpty()
            SettingsSection("Stadium Live") {
                LinkRow(stringResource(R.string.website), websiteUrl, onOpenUrl)
                if (telegramUrl.isNotBlank()) LinkRow(stringResource(R.string.telegram), telegramUrl, onOpenUrl)
                if (xUrl.isNotBlank()) LinkRow(stringResource(R.string.x_twitter), xUrl, onOpenUrl)
                LinkRow(
                    stringResource(R.string.legal_privacy),
                    "${BuildConfig.BASE_URL}${if (lang == "en") "/en/privacy" else "/kvkk"}",
                    onOpenUrl,
                )
                LinkRow(
                    stringResource(R.string.legal_cookies),
                    "${BuildConfig.BASE_URL}${if (lang == "en") "/en/cookies" else "/cerez-politikasi"}",
                    onOpenUrl,
                )
                LinkRow(
                    stringResource(R.string.legal_terms),
                    "${BuildConfig.BASE_URL}${if (lang == "en") "/en/terms" else "/kullanim-kosullari"}",
                    onOpenUrl,
                )
            }
        }
    }
}

/**
 * Wraps content in a titled card. Order matters in the modifier chain: the first padding is the
 * outer margin, clip comes before background so the fill has rounded corners, the border reuses
 * the same 15.dp shape, and the last padding insets the content.
 */
@Composable
private fun SettingsSection(title: String, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .padding(horizontal = 14.dp, vertical = 8.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(15.dp))
            .background(umber900)
            .border(1.dp, line, RoundedCornerShape(15.dp))
            .padding(15.dp),
    ) {
        // Kotlin's uppercase() does not depend on the device locale, so titles map letters the
        // same way whatever language is chosen.
        Text(
            title.uppercase(),
            color = amber,
            style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.4.sp),
        )
        Spacer(Modifier.height(11.dp))
        content()
    }
}

/**
 * A selectable tile whose fill, border and text color switch together on selected. clickable comes
 * after clip, so the touch ripple stays inside the rounded shape, and before the inner padding, so
 * the whole padded area responds to taps.
 */
@Composable
private fun LanguageOption(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) amber else umber800)
            .border(1.dp, if (selected) amber else line2, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = if (selected) amberInk else cream2,
            style = MaterialTheme.typography.titleSmall,
        )
        // The label's weight(1f) takes up the remaining width, which keeps the check mark at the
        // end of the row. It is only composed for the selected tile.
        if (selected) Text(
            "✓",
            color = amberInk,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.ExtraBold),
        )
    }
}

/**
 * The row passes its own url to onOpenUrl on click. The caller decides how the link is opened.
 */
@Composable
private fun LinkRow(label: String, url: String, onOpenUrl: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOpenUrl(url) }
            .padding(vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = cream2,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text("›", color = amber, style = MaterialTheme.typography.titleMedium)
    }
}

/** Örneklerde grup başlığı (Ana sayfa / Yayın / Karşılaşmalar / Kanal). */
@Composable
private fun SampleGroup(label: String) {
    // The group heading uses the muted color and a smaller letter spacing than a section title, so
    // it reads as a sub-heading inside the card.
    Text(
        label.uppercase(),
        modifier = Modifier.padding(top = 6.dp, bottom = 2.dp),
        color = muted,
        style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 1.2.sp),
    )
}

/** Rozetli bir örnek satırı; tıklanınca onClick çağrılır. */
@Composable
private fun SampleRow(label: String, onClick: () -> Unit) {
    // The badge, label and chevron share one clickable row, so a tap anywhere across the full
    // width calls onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both the badge fill and its border are translucent versions of amber, with the border at
        // a higher alpha than the fill so its outline shows against the tint.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(amber.copy(alpha = 0.14f))
                .border(1.dp, amber.copy(alpha = 0.35f), RoundedCornerShape(6.dp))
                .padding(horizontal = 7.dp, vertical = 4.dp),
        ) {
            Text(
                stringResource(R.string.ad_badge).uppercase(),
                color = amber,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontSize = 8.5.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 0.6.sp,
                ),
            )
        }
        Spacer(Modifier.width(9.dp))
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = cream2,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text("›", color = amber, style = MaterialTheme.typography.titleMedium)
    }
}

@Composable
private fun ActionPill(text: String, onClick: () -> Unit) {
    // A 999.dp corner radius is larger than half of any pill's height, so the ends are always
    // fully rounded. This is the filled style used for the primary action in a pair.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(amber)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 9.dp),
    ) {
        Text(
            text,
            color = amberInk,
            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.ExtraBold),
        )
    }
}

@Composable
private fun GhostPill(text: String, onClick: () -> Unit) {
    // Same shape and padding as ActionPill but with only an outline and no fill, so it sits beside
    // an ActionPill as the secondary choice.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .border(1.dp, line2, RoundedCornerShape(999.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 9.dp),
    ) {
        Text(text, color = cream2, style = MaterialTheme.typography.labelLarge)
    }
}
