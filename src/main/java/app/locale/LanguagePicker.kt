/*
 * Shows a titled, scrollable list of fixed language options and highlights the one whose code
 * equals the current selection. Tapping an option launches a coroutine that first awaits the
 * caller's suspend callback. Then, if a host activity exists and the tapped code differs from the
 * activity's current code, it stores the code in shared preferences and sends a local
 * "broadcast_language_changed" broadcast. The highlighted row is updated last, after that save
 * step.
 */
package app.locale

import android.content.Intent
import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.context.ActivityUtils
import app.language.LanguageOptionItem
import app.model.LanguageItem
import app.theme.AppTypography
import kotlinx.coroutines.launch
import androidx.compose.ui.graphics.Color
import theme.omniful.hachiko.R

@Composable
fun LanguagePicker(onClickItem: suspend () -> Unit) {
    val context = LocalContext.current
    // This may be null, and then the save-and-broadcast step is skipped entirely.
    val activity = ActivityUtils.findActivity(LocalContext.current)
    // Coroutines started here are tied to this composition and are cancelled when the picker
    // leaves it.
    val scope = rememberCoroutineScope()
    // This is read once, on first composition. After that it changes only when an option is
    // tapped, so language changes made elsewhere do not move the highlight.
    val selectedLanguage = remember { mutableStateOf(ActivityUtils.getLanguageCode(context)) }
    // The codes are kept exactly as written, including forms such as "es-rMX" and "zh-rTW". The
    // selected check uses plain string equality, so a current code of "es" highlights only the
    // "es" row and not "es-rMX".
    val languages = remember {
        mutableStateListOf(
            LanguageItem(
                iconId = R.string.english_language,
                mLanguage = "en"
            ),
            LanguageItem(
                iconId = R.string.arabic_language,
                mLanguage = "ar"
            ),
            LanguageItem(
                iconId = R.string.spanish_language,
                mLanguage = "es"
            ),
            LanguageItem(
                iconId = R.string.spanish_language_la,
                mLanguage = "es-rMX"
            ),
            LanguageItem(
                iconId = R.string.french_language,
                mLanguage = "fr"
            ),
            LanguageItem(
                iconId = R.string.french_language_canada,
                mLanguage = "fr-rCA"
            ),
            LanguageItem(
                iconId = R.string.german_language,
                mLanguage = "de"
            ),
            LanguageItem(
                iconId = R.string.portuguese_language,
                mLanguage = "pt"
            ),
            LanguageItem(
                iconId = R.string.portuguese_language_brazil,
                mLanguage = "pt-rBR"
            ),
            LanguageItem(
                iconId = R.string.danish_language,
                mLanguage = "da"
            ),
            LanguageItem(
                iconId = R.string.dutch_language,
                mLanguage = "nl"
            ),
            LanguageItem(
                iconId = R.string.finnish_language,
                mLanguage = "fi"
            ),
            LanguageItem(
                iconId = R.string.hebrew_language,
                mLanguage = "iw"
            ),
            LanguageItem(
                iconId = R.string.italian_language,
                mLanguage = "it"
            ),
            LanguageItem(
                iconId = R.string.japanese_language,
                mLanguage = "ja"
            ),
            LanguageItem(
                iconId = R.string.korean_language,
                mLanguage = "ko"
            ),
            LanguageItem(
                iconId = R.string.norwegian_language,
                mLanguage = "nb"
            ),
            LanguageItem(
                iconId = R.string.romanian_language,
                mLanguage = "ro"
            ),
            LanguageItem(
                iconId = R.string.russian_language,
                mLanguage = "ru"
            ),
            LanguageItem(
                iconId = R.string.chinese_language_simplified,
                mLanguage = "zh-rCN"
            ),
            LanguageItem(
                iconId = R.string.swedish_language,
                mLanguage = "sv"
            ),
            LanguageItem(
                iconId = R.string.chinese_language_traditional,
                mLanguage = "zh-rTW"
            ),
            LanguageItem(
                iconId = R.string.turkish_language,
                mLanguage = "tr",
            ),
            LanguageItem(
                iconId = R.string.hindi_language,
                mLanguage = "hi"
            ),
            LanguageItem(
                iconId = R.string.thai_language,
                mLanguage = "th"
            ),
            LanguageItem(
                iconId = R.string.vietnamese_language,
                mLanguage = "vi"
            ),
        )
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(16.dp),
    ) {

        // A fixed heading sits above the list, separated by a 10dp spacer.
        Text(
            text = stringResource(id = R.string.select_language),
            style = AppTypography.semibold16()
        )
        Spacer(modifier = Modifier.height(10.dp))
        LazyColumn(

        ) {
            // Rows are built by index. Each row reads its item, and its selected flag, from the
            // remembered list.
            items(languages.size) { index ->
                LanguageOptionItem(
                    modifier = Modifier.padding(
                        top = 8.dp,
                        bottom = 8.dp
                    ),
                    language = languages[index],
                    selected = selectedLanguage.value == languages[index].mLanguage,
                    onClick = { language ->
                        scope.launch {
                            // The caller's callback finishes before anything is saved. If it
                            // throws, the rest of this coroutine does not run and the highlight
                            // stays unchanged.
                            onClickItem()
                            if (activity != null) {
                                try {
                                    // The comparison is against the activity's current code, not
                                    // the highlighted one. Tapping the language already in use
                                    // writes nothing and sends no broadcast.
                                    if (language != ActivityUtils.getLanguageCode(activity)) {
                                        val preferences: SharedPreferences = ActivityUtils.preferences
                                        val editor: SharedPreferences.Editor = preferences.edit()
                                        // The tapped code is stored under the "preferred_locale"
                                        // key. apply updates the in-memory preferences at once and
                                        // writes to disk in the background.
                                        editor.putString("preferred_locale", language)
                                        editor.apply()
                                        editor.apply()
                                        // The broadcast has no extras, so a receiver has to read
                                        // the new code from preferences.
                                        val broadcastIntent =
                                            Intent("broadcast_language_changed")
                                        LocalBroadcastManager.getInstance(activity)
                                            .sendBroadcast(broadcastIntent)
                                    }
                                } catch (ex: Exception) {

                                }
                            }
                            // This runs whether the save step was skipped, took place, or threw,
                            // so the highlight follows the tap in every case where onClickItem
                            // returns normally.
                            selectedLanguage.value = language
                        }
                    }
                )
            }
        }
    }
}
