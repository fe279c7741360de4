/*
 * Renders a help-center panel whose options come from the init response cached in
 * NetworkPreference, with one tappable row for each of email, chat, WhatsApp and FAQ whose setting
 * is non-null. Each tap publishes a "help_selected" analytics event through the repository of the
 * Hilt-provided HelpViewModel. The same tap then opens the matching channel: an email via
 * InAppReviewLauncher, a chat or FAQ URL routed through AppRouter, or a WhatsApp deep link. Only
 * the email and WhatsApp rows also call back to the caller.
 */
package app.help

import analytics.AnalyticsEvent
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtatec.businesslogic.viewmodels.help.HelpViewModel
import app.ui.header.TitledHeader
import app.review.InAppReviewLauncher
import app.ui.modifiers.clickable
import app.navigation.AppRouter
import navigation.LocalNavigator
import app.network.NetworkPreference
import app.theme.AppColors as ColorPalette
import theme.omniful.hachiko.R
import app.theme.AppTypography

@Composable
fun HelpCenterContent(
    modifier: Modifier = Modifier,
    onClickEmail: () -> Unit,
    onClickWhatsapp: () -> Unit,
) {
    val context = LocalContext.current
    // Read once and kept by remember with no keys, so a later change to initResponse is not
    // reflected while this composable stays in composition.
    val settings = remember { NetworkPreference.initResponse?.helpCenterSettings }
    // Requires the current navigator to be an AppRouter, since the cast throws for any other type.
    val appRouter = LocalNavigator.current as AppRouter

    val viewModel = hiltViewModel<HelpViewModel>()
    // When the domain is null, the chat row is still shown, but tapping it only logs the analytics
    // event.
    val shopDomain =
        remember { NetworkPreference.initResponse?.shopifySettings?.storeDomain }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.screenBackground)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.help_center),
            style = AppTypography.semibold16(),
        )

        // The caller's modifier is applied to this inner row list, not to the outer column that
        // holds the title.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // When settings is null, every row is skipped and only the heading renders.
            settings?.email?.let { emailSettings ->
                TitledHeader(
                    title = stringResource(id = R.string.email),
                    subtitle = stringResource(id = R.string.feel_free_to_reach_out_to_our_support_team_via_email),
                    icon = R.drawable.email_vector_icon,
                    modifier = Modifier.clickable {
                        // The help_type value is the localized title, so the value logged for the
                        // same row differs between app languages.
                        val args =
                            mapOf("help_type" to context.getString(R.string.email))
                        viewModel.analyticsEventRepository.publish(
                            AnalyticsEvent(
                                name = "help_selected",
                                params = args
                            )
                        )
                        // Any error from sending is passed to NoOpStringHandler and dropped, and
                        // onClickEmail runs afterwards either way.
                        InAppReviewLauncher.sendEmail(
                            context = context,
                            emailAddress = emailSettings.email,
                            subject = emailSettings.prefilledSubject,
                            body = emailSettings.prefilledText,
                            onErrorHandler = NoOpStringHandler
                        )
                        onClickEmail()
                    }
                )
            }

            // Only whether inbox is present matters here, because its contents are not read.
            settings?.inbox?.let { _ ->
                TitledHeader(
                    title = stringResource(id = R.string.chat_with_us),
                    subtitle = "👋 Hi, message us with any questions. We're happy to help!",
                    icon = R.drawable.chat_with_us,
                    modifier = Modifier.clickable {
                        val args =
                            mapOf("help_type" to context.getString(R.string.chat_with_us))
                        viewModel.analyticsEventRepository.publish(
                            AnalyticsEvent(
                                name = "help_selected",
                                params = args
                            )
                        )
                        shopDomain?.let {
                            appRouter.handleUrl("https://$it/?chat")
                        }
                    }
                )
            }
            settings?.whatsApp?.let { whatsApp ->
                TitledHeader(
                    title = stringResource(id = R.string.whatsapp),
                    subtitle = stringResource(id = R.string.simply_send_us_a_message_at_whatsapp_for_assistance),
                    icon = R.drawable.whats_app_icon,
                    modifier = Modifier.clickable {
                        // A new handler is built on every tap, bound to the current context so it
                        // can show its toast.
                        val errHdl = WhatsAppErrorHandler(context)
                        // Opens the chat in WhatsApp; fails when the app is not installed.
                        try {
                            val intent =
                                Intent(Intent.ACTION_VIEW).apply {
                                    // The prefilled text is percent-encoded while the number is
                                    // appended unchanged, so "Hi there" becomes "Hi%20there" in
                                    // the query.
                                    setData(
                                        Uri.parse(
                                            "whatsapp://send?phone=" + whatsApp.number + "&text=" + Uri.encode(whatsApp.prefilledText)
                                        )
                                    )
                                }
                            // With no app registered for the whatsapp scheme, this throws
                            // ActivityNotFoundException, which the catch below handles.
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            // The handler ignores the message it is given and shows a fixed "not
                            // installed" toast.
                            errHdl.invoke(e.message.toString())
                        }
                        // Unlike the other rows, this row publishes analytics after the launch
                        // attempt. Both the callback and the event run whether or not the launch
                        // succeeded.
                        onClickWhatsapp()
                        val args =
                            mapOf("help_type" to context.getString(R.string.whatsapp))
                        viewModel.analyticsEventRepository.publish(
                            AnalyticsEvent(
                                name = "help_selected",
                                params = args
                            )
                        )
                    }
                )
            }

            settings?.faqPage?.let { faq ->
                TitledHeader(
                    title = stringResource(id = R.string.read_faqs),
                    subtitle = stringResource(id = R.string.faqs_at_your_fingertips),
                    icon = R.drawable.faq_icon,
                    modifier = Modifier.clickable {
                        val args =
                            mapOf("help_type" to context.getString(R.string.read_faqs))
                        viewModel.analyticsEventRepository.publish(
                            AnalyticsEvent(
                                name = "help_selected",
                                params = args
                            )
                        )
                        // The FAQ URL from settings is passed to the router exactly as it is
                        // stored.
                        appRouter.handleUrl(faq.loadURL)
                    }
                )
            }
        }
    }
}
