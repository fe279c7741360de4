/*
 * Renders a collapsible card whose header row shows or hides an embedded WebView holding the given
 * HTML. The Box stacks two Columns: the first holds the WebView only while expanded, and the
 * second draws the dividers and header on top of it. When expanding with no saved page, the HTML
 * is loaded against a base URL built from the store domain in the saved init response. Taps on
 * phone or messaging links go through ExternalLinkWebViewClient.
 */
package app.pages2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberSaveableWebViewState
import com.google.accompanist.web.rememberWebViewNavigator
import app.ui.modifiers.clickable
import app.network.NetworkPreference
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R

@Composable
fun HtmlDescription(
    modifier: Modifier = Modifier,
    htmlDescription: String,
    title: String,
) {
    // The card starts collapsed, and because this is plain remember the flag resets whenever the
    // composable leaves composition.
    val expanded = remember { mutableStateOf(false) }

    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    Box(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .shadow(
                elevation = 4.dp,
                ambientColor = Color(0x1A000000),
                spotColor = Color(0x1A000000),
            )
            .background(Color(0xFFFFFFFF), RoundedCornerShape(16.dp))
    ) {
        Column {
            if (expanded.value) {
                // The saveable state lets the WebView keep its page across recreation, and it
                // exists only while expanded.
                val webViewState = rememberSaveableWebViewState()
                val navigator = rememberWebViewNavigator(scope)

                // The client is remembered so the WebView keeps one client instance across
                // recompositions.
                val webClient = remember {
                    ExternalLinkWebViewClient(context)
                }

                LaunchedEffect(navigator) {
                    // Load the page only when there is no saved WebView state to restore
                    if (webViewState.viewState == null) {
                        // If the init response or its domain is null, orEmpty drops the domain
                        // from the base URL instead of failing.
                        val initData = NetworkPreference.initResponse
                        val genSub = initData?.shopifySettings?.storeDomain.orEmpty()
                        // The base URL gives relative links and resources in the HTML an origin to
                        // resolve against.
                        navigator.loadHtml(
                            htmlDescription,
                            "https://$genSub"
                        )
                    }
                }

                // The 60dp top padding keeps the page below the header row, which the later Column
                // draws over this one.
                WebView(
                    state = webViewState,
                    modifier = Modifier.padding(top = 60.dp, bottom = 16.dp),
                    navigator = navigator,
                    client = webClient,
                )
            }
        }

        Column {

            HorizontalDivider(
                modifier = Modifier.height(0.5.dp),
                color = AppColors.lightGray
            )

            Row(
                modifier = Modifier
                    .clickable { expanded.value = !expanded.value }
                    .padding(vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = stringResource(R.string.about_product),
                    color = AppColors.tertiary,
                    style = AppTypography.semibold13()
                )

                Spacer(Modifier.weight(1f))

                // The chevron turns 180 degrees while expanded, so it points up when the card can
                // be collapsed.
                Icon(
                    painter = painterResource(R.drawable.chevron_down),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .rotate(if (expanded.value) 180f else 0f),
                    tint = AppColors.secondary,
                )
            }

            HorizontalDivider(
                modifier = Modifier.height(0.5.dp),
                color = AppColors.lightGray
            )
        }
    }
}
