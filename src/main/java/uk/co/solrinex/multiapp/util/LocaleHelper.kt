package uk.co.solrinex.multiapp.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences

/**
 * Keeps the app in the language the user chose (AppPreferences.selectedLanguage), whatever the
 * device's language.
 */
object LocaleHelper {

    /** For attachBaseContext: the context in the stored language. */
    fun onAttach(context: Context): Context = updateResources(context, getLanguage())

    fun getLanguage(): String = AppPreferences.selectedLanguage

    /** Stores the language and applies it to [context]'s resources at once. */
    fun setLocale(context: Context, language: String): Context {
        AppPreferences.selectedLanguage = language
        return updateResources(context, language)
    }

    @Suppress("DEPRECATION")
    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context.createConfigurationContext(configuration)
    }
}
