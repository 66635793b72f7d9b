package xyz.ellenex.app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import kotlinx.coroutines.launch
import xyz.ellenex.app.AppContainer
import xyz.ellenex.app.AppViewModel
import xyz.ellenex.app.PlayerViewModel
import xyz.ellenex.app.R
import xyz.ellenex.app.data.CatalogItem
import xyz.ellenex.app.ui.ads.AdSampleRoutes
import xyz.ellenex.app.ui.ads.SampleBar
import xyz.ellenex.app.ui.theme.amber
import xyz.ellenex.app.ui.theme.muted
import xyz.ellenex.app.ui.theme.night
import xyz.ellenex.app.ui.theme.umber950

/** Tab order of the bottom bar; the first entry is the start destination. */
private val navDests = listOf(
    NavDest("live", R.string.nav_live, R.drawable.ic_nav_live),
    NavDest("channels", R.string.nav_channels, R.drawable.ic_nav_channels),
    NavDest("fixtures", R.string.nav_fixtures, R.drawable.ic_nav_fixtures),
    NavDest("corner", R.string.nav_corner, R.drawable.ic_nav_corner),
)

private val sampleArgs = listOf(navArgument("idea") { type = NavType.IntType })

/** Walks the ContextWrapper chain to the hosting activity, or null when there is none. */
private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * App shell: navigation, top and bottom bars, the mini player, fullscreen and PiP. In PiP and
 * fullscreen only the video is drawn.
 */
@Composable
fun ErsoyRoot(
    container: AppContainer,
    vm: AppViewModel,
    player: PlayerViewModel,
    deepLinkEntityId: String?,
    onDeepLinkConsumed: () -> Unit,
    pipMode: Boolean,
    onMinimizeMatch: () -> Unit,
    onPlayStateChanged: (Boolean) -> Unit,
) {
    val state by vm.state.collectAsState()
    val playerState by player.state.collectAsState()
    val updateState by container.updates.state.collectAsState()
    val navController = rememberNavController()
    val route = navController.currentBackStackEntryAsState().value?.destination?.route
    var fullscreen by rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current
    val activity = context.findActivity()

    LaunchedEffect(Unit) {
        launch { refreshCatalogLoop(vm) }
        launch { refreshLiveLoop(vm) }
        // Unforced, so a version put off with Later stays quiet; the Settings button forces it.
        container.updates.check(force = false)
    }
    // A catalog refresh passes the new copy of the playing item on to the player.
    LaunchedEffect(state.catalog) { state.catalog?.item(playerState.itemId)?.let(player::refreshItem) }
    LaunchedEffect(playerState.playing) { onPlayStateChanged(playerState.playing) }

    val play: (CatalogItem) -> Unit = { item -> player.play(item); vm.select(item.id) }
    val openWatch: (CatalogItem) -> Unit = { item -> navController.navigate("watch/${item.id}") }
    val toggleMute = { player.setMuted(!playerState.muted) }
    val refresh = { vm.refreshCatalog(manual = true) }
    val openSettings = { navController.navigate("settings") }
    val openTab: (String) -> Unit = { tab ->
        navController.navigate(tab) {
            popUpTo("live") { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }

    // Home and Watch as the tabs show them (adVariant 0) and as their ad samples do.
    val home: @Composable (Int, Modifier) -> Unit = { adVariant, modifier ->
        HomeScreen(
            state, playerState, player.player(), vm.selectedItem(), updateState,
            onPlay = play,
            onOpenWatch = openWatch,
            onTogglePlay = player::togglePlay,
            onToggleMute = toggleMute,
            onSelectSource = player::selectSource,
            onRetry = player::retry,
            onFullscreen = { fullscreen = true },
            onEnterPip = onMinimizeMatch,
            onRefresh = refresh,
            onOpenSettings = openSettings,
            onOpenCorner = { openTab("corner") },
            adVariant = adVariant,
            modifier = modifier,
        )
    }
    val watch: @Composable (String, Int, String?) -> Unit = { entityId, adVariant, sampleLabel ->
        WatchScreen(
            entityId = entityId,
            state = state,
            playerState = playerState,
            player = player.player(),
            container = container,
            onBack = navController::popBackStack,
            onPlay = play,
            onTogglePlay = player::togglePlay,
            onToggleMute = toggleMute,
            onSelectSource = player::selectSource,
            onRetry = player::retry,
            onFullscreen = { fullscreen = true },
            onEnterPip = onMinimizeMatch,
            onOpenItem = openWatch,
            onOpenSettings = openSettings,
            adVariant = adVariant,
            sampleLabel = sampleLabel,
        )
    }

    if (pipMode || fullscreen) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            val idle = state.catalog?.item(playerState.itemId) ?: vm.selectedItem()
            PlayerPane(
                player = player.player(),
                state = playerState,
                idleItem = idle,
                heroImageUrl = state.catalog?.images?.hero,
                onStart = { idle?.let(play) },
                onTogglePlay = player::togglePlay,
                onToggleMute = toggleMute,
                onFullscreen = { fullscreen = false },
                onRetry = player::retry,
                modifier = Modifier.fillMaxSize(),
                fillScreen = true,
                showFullscreen = false,
            )
            if (!pipMode) {
                val view = LocalView.current
                // Hides the system bars and locks landscape; both are restored on leaving.
                DisposableEffect(Unit) {
                    if (activity?.window == null) return@DisposableEffect FullscreenNoopDisposable()
                    val controller = WindowCompat.getInsetsController(activity.window, view)
                    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    controller.hide(WindowInsetsCompat.Type.systemBars())
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    FullscreenRestoreDisposable(controller, activity)
                }
                BackHandler { fullscreen = false }
                IconButton(
                    onClick = { fullscreen = false },
                    modifier = Modifier.align(Alignment.TopEnd).padding(12.dp),
                    content = exitFullscreenIconContent,
                )
            }
        }
        return
    }

    // route is null for the first frame, before the NavHost has set its graph: that is the start tab.
    val tabs = route == null || navDests.any { it.route == route }
    val showMini = playerState.hasMedia && route != "watch/{id}" && route != AdSampleRoutes.WATCH_ROUTE
    Column(Modifier.fillMaxSize().background(night).statusBarsPadding()) {
        if (tabs) {
            Row(
                Modifier.fillMaxWidth().padding(start = 14.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(painterResource(R.drawable.brand_logo), stringResource(R.string.content_desc_crest), Modifier.height(30.dp))
                Spacer(Modifier.weight(1f))
                IconButton(onClick = openSettings, content = settingsIconContent)
            }
        }
        NavHost(
            navController,
            startDestination = "live",
            modifier = Modifier.weight(1f).then(if (tabs || showMini) Modifier else Modifier.navigationBarsPadding()),
        ) {
            composable("live") { home(0, Modifier) }
            composable("channels") { ChannelsScreen(state, onOpenItem = openWatch) }
            composable("fixtures") { FixturesScreen(state, onOpenItem = openWatch, onRefresh = refresh) }
            composable("corner") { CornerScreen(state, onOpenItem = openWatch) }
            composable("watch/{id}") { entry -> watch(entry.arguments?.getString("id").orEmpty(), 0, null) }
            composable("settings") {
                SettingsScreen(
                    state, updateState, container,
                    onBack = navController::popBackStack,
                    // Recreating runs attachBaseContext again, which applies the new locale.
                    onLanguage = { lang -> vm.setLanguage(lang); activity?.recreate() },
                    onAutoPipChanged = { onPlayStateChanged(playerState.playing) },
                    onOpenUrl = { url -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) },
                    onOpenAdSample = { sample -> navController.navigate(sample) },
                )
            }
            composable(AdSampleRoutes.HOME_ROUTE, sampleArgs) { entry ->
                val idea = entry.arguments?.getInt("idea") ?: 1
                Column {
                    SampleBar(stringResource(R.string.ad_sample_home, idea), onBack = navController::popBackStack)
                    home(idea, Modifier.weight(1f))
                }
            }
            composable(AdSampleRoutes.WATCH_ROUTE, sampleArgs) { entry ->
                val idea = entry.arguments?.getInt("idea") ?: 1
                // WatchScreen brings its own back header; the sample label marks it as a sample.
                watch(
                    vm.selectedItem()?.id ?: state.catalog?.defaultSelectionId().orEmpty(),
                    idea,
                    stringResource(R.string.ad_sample_stream, idea),
                )
            }
            composable(AdSampleRoutes.FIXTURES_ROUTE, sampleArgs) { entry ->
                val idea = entry.arguments?.getInt("idea") ?: 1
                Column {
                    SampleBar(stringResource(R.string.ad_sample_fixtures, idea), onBack = navController::popBackStack)
                    FixturesScreen(state, openWatch, refresh, adVariant = idea, modifier = Modifier.weight(1f))
                }
            }
            composable(AdSampleRoutes.CHANNELS_ROUTE, sampleArgs) { entry ->
                val idea = entry.arguments?.getInt("idea") ?: 1
                Column {
                    SampleBar(stringResource(R.string.ad_sample_channels, idea), onBack = navController::popBackStack)
                    ChannelsScreen(state, openWatch, adVariant = idea, modifier = Modifier.weight(1f))
                }
            }
        }
        // Consumed here rather than above so the NavHost has set its graph before navigating.
        LaunchedEffect(deepLinkEntityId) {
            deepLinkEntityId?.let { id ->
                navController.navigate("watch/$id")
                onDeepLinkConsumed()
            }
        }
        if (showMini) {
            MiniPlayer(
                player = player.player(),
                state = playerState,
                onExpand = { playerState.itemId?.let { id -> navController.navigate("watch/$id") } },
                onTogglePlay = player::togglePlay,
                onEnterPip = onMinimizeMatch,
                onClose = player::stop,
                navigationInset = !tabs,
            )
        }
        if (tabs) {
            NavigationBar(containerColor = umber950) {
                navDests.forEach { dest ->
                    NavigationBarItem(
                        selected = route == dest.route,
                        onClick = { openTab(dest.route) },
                        icon = { Icon(painterResource(dest.icon), contentDescription = null) },
                        label = { Text(stringResource(dest.label)) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = amber,
                            selectedTextColor = amber,
                            indicatorColor = amber.copy(alpha = 0.14f),
                            unselectedIconColor = muted,
                            unselectedTextColor = muted,
                        ),
                    )
                }
            }
        }
    }
}
