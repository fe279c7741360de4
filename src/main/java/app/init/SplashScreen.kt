/*
 * Shows the launch splash and decides when to leave it. SplashContent reads cached splash settings
 * from preferences and starts the config fetch for a merchant id taken from the back-stack
 * argument or a string resource. The shared isSplashDone flag can be set by a three-second timer
 * for non-video splashes, by the video player when the clip completes, or by a player error. A
 * third effect waits for both a result event from SplashViewModel and that flag, then applies the
 * primary colour, checks the minimum Android version and either shows the update dialog or
 * navigates on. An error event draws a retry card over the splash.
 */
package app.init

import android.app.Activity
import android.content.pm.PackageManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.AppNavigatorHolder
import app.navigation.AppRouter
import app.navigation.Screen
import app.network.NetworkPreference
import app.network.SplashSettings
import app.player.hideSystemBars
import app.player.VideoScreen
import app.theme.AppColors
import app.ui.showImage
import app.ui.TitledIconCardWithLoading
import app.ui.UpdateDialogTexts
import app.ui.UpdatePromptResources
import app.ui.showDeleteConfirmDialog
import app.widget.model.ContentType
import com.google.gson.Gson
import com.network.core.dto.boot.InitResponse
import com.network.core.dto.pages.Component
import com.network.core.dto.pages.ComponentValue
import com.evtatec.businesslogic.viewmodels.splash.SplashViewModel
import com.evtatec.businesslogic.viewmodels.videoPlayer.VideoPlayerViewModel
import androidx.navigation.NavHostController
import kotlinx.coroutines.delay
import events.AccountEvents
import analytics.AnalyticsEvent
import androidx.compose.ui.graphics.Color
import player.PlayerErrorEffect
import player.VideoController
import theme.omniful.hachiko.R
import logging.Logger

/**
 * Holds the splash composable and its version helper, and keeps no state of its own.
 */
object SplashScreen {

    // Compares dot-separated version names part by part as numbers. A part without leading
    // digits makes the result false.
    private fun isVersionLower(current: String, target: String): Boolean {
        // Each part keeps only its leading digits, so "2.10.1-beta" gives [2, 10, 1]. An empty
        // part, as in "1..2", ends the whole function with false, because the inline map lets the
        // return leave isVersionLower.
        val c = current.split(".").map { it.takeWhile(Char::isDigit).toIntOrNull() ?: return false }
        val t = target.split(".").map { it.takeWhile(Char::isDigit).toIntOrNull() ?: return false }
        // The shorter list is padded with 0, so "1.2" against "1.2.1" compares 0 with 1 at index 2
        // and returns true.
        for (i in 0 until maxOf(c.size, t.size)) {
            val a = c.getOrElse(i) { 0 }
            val b = t.getOrElse(i) { 0 }
            // The first differing part decides the result. Equal versions fall through to false,
            // so an equal minimum never prompts.
            if (a != b) return a < b
        }
        return false
    }

    @Composable
    fun SplashContent(navController: NavHostController) {
        val splashViewModel: SplashViewModel = hiltViewModel()
        // The cast throws ClassCastException if the current navigator is not an AppRouter.
        val appRouter = AppNavigatorHolder.appNavigator.current as AppRouter
        // A null value means no event yet, and the navigation effect below returns early on it.
        val state = splashViewModel.eventFlow.collectAsState()
        val context = LocalContext.current
        val showDialog = remember { mutableStateOf(false) }
        val isForceUpdate = remember { mutableStateOf(false) }
        val isSplashDone = remember { mutableStateOf(false) }
        // Read once while the composable stays in composition. A missing or empty preference gives
        // null, which selects the logo image below.
        val splash: InitResponse.AppSettings.Splash? = remember {
            val json: String = NetworkPreference.preferences.getString("EVTATEC_SPLASH_SETTING", "")?:""
            if (json == "") null else
                 Gson().fromJson(json, SplashSettings().type)
        }
        val pagesViewModel: VideoPlayerViewModel = hiltViewModel()
        val hashCode = pagesViewModel.hashCode()
        // The controller is keyed by the view model's hash code string, and remember keeps the
        // same controller across recompositions.
        val videoController: VideoController = remember { pagesViewModel.getPlayer(hashCode.toString()) }
        // A PlayerErrorEffect marks the splash done, so a failing video still lets the navigation
        // effect proceed.
        LaunchedEffect(true) {
            videoController.events.collect {
                when (it) {
                    is PlayerErrorEffect -> {
                        isSplashDone.value = true
                    }
                    else -> {}
                }
            }
        }
        LaunchedEffect(true) {
            // The merchant id comes from the "MerchantArgument" argument of the current back-stack
            // entry.
            val dl = appRouter.navController.currentBackStackEntry?.arguments?.getString("MerchantArgument")
            if (dl != null) {
                // A merchant that differs from the stored one triggers logout before the new
                // config is fetched.
                if (dl != NetworkPreference.getMerchantId()) {
                    splashViewModel.logout()
                }
                // uiState holds the last requested merchant id, so the same id is not stored or
                // fetched again.
                if (splashViewModel.uiState.value != dl) {
                    splashViewModel.uiState.value = dl
                    NetworkPreference.setMerchantId(dl)
                    splashViewModel.fetchConfig(dl)
                }
            } else {
                // Without an argument, the resource merchant id is stored and fetched every time.
                NetworkPreference.setMerchantId(context.getString(R.string.merchant_id))
                splashViewModel.fetchConfig(context.getString(R.string.merchant_id))
            }
            Logger.log("Time Start ->")
            // This gives a three-second minimum before this effect marks a non-video splash done.
            delay(3000)
            Logger.log("Time End ->")
            // A video splash is finished by the player, any other splash after the delay
            val spType = splash?.mediaType == InitResponse.AppSettings.Splash.MediaType.video
            if (spType && !isSplashDone.value) {
                isSplashDone.value = false
            } else {
                isSplashDone.value = true
            }
        }
        // The effect is keyed on both values, so it reruns when either changes and acts only once
        // the result event and the done flag are both present, whichever arrives last.
        LaunchedEffect(state.value, isSplashDone.value) {
            if (state.value == null) return@LaunchedEffect
            if (state.value is AccountEvents.ResultEvent && isSplashDone.value) {
                // The server colour is applied to AppColors before any dialog or next screen is
                // drawn.
                NetworkPreference.initResponse?.appSettings?.let { its ->
                    AppColors.primary = AppColors.fromHex(its.primaryColor)
                }
                // A missing minimum becomes "0.0". No numeric version is lower than that, so no
                // prompt is shown.
                val targetVersion = NetworkPreference.initResponse?.forceUpdate?.android?.minimumVersion ?: "0.0"
                val currentVersion = try {
                    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                    // A null versionName also becomes "Unknown".
                    packageInfo.versionName ?: "Unknown"
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    "Unknown"
                }
                // Parts are compared as numbers. For example, "Unknown" has no numeric parts, so
                // the prompt is not shown.
                if (isVersionLower(currentVersion, targetVersion)) {
                    // A missing force flag counts as false and only selects which dialog texts are
                    // shown.
                    isForceUpdate.value = NetworkPreference.initResponse?.forceUpdate?.android?.force ?: false
                    showDialog.value = true
                } else {
                    // These three steps are repeated in the dialog's close callback, so both paths
                    // continue the same way.
                    splashViewModel.syncIntegrations(context)
                    splashViewModel.analyticsEventRepository.publish(AnalyticsEvent(name = "app_launched"))
                    appRouter.navigateToScreen(Screen.CheckLocationAndServiceScreen, true)
                }
            }
        }
        // System bars are hidden on entry. The empty onDispose does not restore them when the
        // splash leaves.
        DisposableEffect(true) {
            context.hideSystemBars()
            onDispose {
            }
        }
        Box {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (splash != null) {
                    when(splash.mediaType) {
                        InitResponse.AppSettings.Splash.MediaType.image -> {
                            // A null source falls back to "local:placeholder".
                            val imgSrc = splash.src?: "local:placeholder"
                            showImage(
                                modifier = Modifier.fillMaxSize(),
                                imgSrc,
                                contentScale = ContentScale.Crop,
                            )
                        }
                        InitResponse.AppSettings.Splash.MediaType.video -> {
                            // This shadows the outer event state with the player state for the
                            // video branch.
                            val state = videoController.stateFlow.collectAsState()
                            DisposableEffect(Unit) {
                                // The video list is filled only when empty and only once per entry
                                // into this branch, so recomposition does not reset the clip.
                                if (state.value.videos.isEmpty()) {
                                    val component = Component(
                                        type = ContentType.video,
                                        value = ComponentValue(null, null, splash.src, null, null, null)
                                    )
                                    videoController.setVideos(listOf(component))
                                }
                                onDispose {
                                }
                            }
                            // VideoScreen waits until setVideos has reached the state flow, since
                            // it reads videos[0].
                            if (state.value.videos.isNotEmpty()) {
                                val player = state.value.player
                                // Rewinds and restarts playback whenever the state is not 0 or
                                // playback is paused. This block runs once for each player
                                // instance.
                                LaunchedEffect(player) {
                                    if (player != null && (player.playbackState != 0 || !player.playWhenReady)) {
                                        player.seekTo(0)
                                        player.playWhenReady = true
                                        player.prepare()
                                    }
                                }
                                // The remembered lambda keeps one callback instance across
                                // recompositions. Completing the clip is what ends a video splash.
                                VideoScreen(
                                    modifier = Modifier.fillMaxSize(),
                                    player = state.value.player,
                                    video = state.value.videos[0],
                                    manager = videoController,
                                    useController = false,
                                    onVideoComplete = remember {
                                        { isSplashDone.value = true }
                                    },
                                    {}
                                )
                            }
                        }
                        else -> {}
                    }

                } else {
                    // Without cached settings, the bundled logo is shown at a fixed 150 dp.
                    Image(
                        painter = painterResource(id = R.drawable.logo),
                        contentDescription = "Splash Image",
                        modifier = Modifier.size(150.dp),
                        contentScale = ContentScale.Fit
                    )
                }
            }
            // The error card is drawn over the splash. Retry fetches with the stored merchant id.
            if (state.value is AccountEvents.ErrorEvent) {
                // The card fills the screen on a white background, so it hides the splash for as
                // long as the state stays an ErrorEvent.
                TitledIconCardWithLoading(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    iconRes = R.drawable.error_naughty_dog,
                    titleFirst = stringResource(R.string.uh_oh_an_error_occurred),
                    titleSecond = stringResource(R.string.we_apologize_but_it_appears_that_something_didn_t_go_as_expected),
                    loading = true, onClickButton = {
                        splashViewModel.fetchConfig(NetworkPreference.getMerchantId() ?: context.getString(R.string.merchant_id))
                    }
                )
            }

            // The dialog cannot be dismissed by default. The delete action finishes the Activity
            // when the context is one, and closing the dialog continues as in the no-update
            // branch, forced or not.
            if (showDialog.value) {
                showDeleteConfirmDialog(
                    canDismissByDefault = false,
                    showIcon = true,
                    dialogMessage = if (isForceUpdate.value) UpdateDialogTexts(context) else UpdatePromptResources(
                        context
                    ),
                    onClickDelete = {
                        (context as? Activity)?.finish()
                    },
                    setShowDialog = {
                        showDialog.value = false
                        splashViewModel.syncIntegrations(context)
                        splashViewModel.analyticsEventRepository.publish(AnalyticsEvent(name = "app_launched"))
                        appRouter.navigateToScreen(Screen.CheckLocationAndServiceScreen, true)
                    },
                )
            }
        }
    }
}
