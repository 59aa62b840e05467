package uk.co.solrinex.multiapp.data.local.prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.util.Locale
import uk.co.solrinex.BuildConfig
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.enums.Country
import uk.co.solrinex.multiapp.data.model.lottery.Lottery

/**
 * Application preferences where data use for showing information is saved
 *
 */
object AppPreferences {

    private lateinit var preferences: SharedPreferences
    private lateinit var gson: Gson

    private const val isOnboardingCompleteKey = "is_onboarding_complete"
    private const val notificationsEnabledKey = "notifications_enabled"
    private const val specialNotificationsKey = "special_notifications_enabled"
    private const val selectedCountryKey = "selected_country"
    private const val selectedLotteriesKey = "selected_lotteries"
    private const val numberGeneratorLastSelectedLotteryKey =
        "number_generator_last_selected_lottery"
    private const val checkerEditingStateKey = "checker_editing_key"
    private const val selectedLanguageKey = "selected_language"
    private const val lastUpdatedKey = "last_updated_key"
    private const val notificationTokenKey = "notification_key"
    private const val lastAppVersionKey = "last_app_version"
    private const val installReferenceKey = "install_reference_key"
    private const val lastReviewKey = "last_review_key"

    /**
     * Must run before any property is read or written, or the lateinit fields throw.
     */
    fun init(context: Context) {
        this.preferences = context.getSharedPreferences(
            context.resources.getString(R.string.preferences_file),
            Context.MODE_PRIVATE
        )
        this.gson = Gson()
    }

    // Preferences Management

    /** Used to update and store information about whether the checker is in editing state */
    var checkerEditingState: Boolean
        get() = preferences.getBoolean(checkerEditingStateKey, false)
        set(value) {
            preferences.edit {
                putBoolean(checkerEditingStateKey, value)
            }
        }

    /** Used to update and store information about whether the user has completed onboarding */
    var onboardingComplete: Boolean
        get() = preferences.getBoolean(isOnboardingCompleteKey, false)
        set(value) {
            preferences.edit {
                putBoolean(isOnboardingCompleteKey, value)
            }
        }

    /** Used to update and store information about whether notifications are enabled */
    var notificationsEnabled: Boolean
        get() = preferences.getBoolean(notificationsEnabledKey, false)
        set(value) {
            preferences.edit {
                putBoolean(notificationsEnabledKey, value)
            }
        }

    /** Used to update and store information about whether special notifications are enabled */
    var specialNotifications: Boolean
        get() = preferences.getBoolean(specialNotificationsKey, false)
        set(value) {
            preferences.edit {
                putBoolean(specialNotificationsKey, value)
            }
        }

    /** Used to update and store information about Lotto country */
    var selectedCountry: Country
        get() {
            // The default is the first supported country, turned into JSON so stored and default
            // values go through the same fromJson path. first() throws if SupportedCountries is
            // empty.
            val defaultCountryJson = gson.toJson(BuildConfig.SupportedCountries.first())
            val json = preferences.getString(selectedCountryKey, defaultCountryJson)
            return gson.fromJson(json, Country::class.java)
        }
        set(value) {
            preferences.edit {
                putString(selectedCountryKey, gson.toJson(value))
            }
        }

    /** Used to update and store information about the selected lotteries, saved by their ids */
    var selectedLotteries: List<Lottery>
        get() {
            val selectedLotteriesIds =
                preferences.getStringSet(
                    selectedLotteriesKey,
                    emptySet()
                )
            // Each stored id must match exactly one entry in BuildConfig.Lotteries, or single()
            // throws; a non-numeric id makes toLong() throw. An unset key gives the empty set, so
            // the result is an empty list.
            return selectedLotteriesIds!!.map { selectedID ->
                BuildConfig.Lotteries.single { it.id == selectedID.toLong() }
            }
        }
        set(value) {
            preferences.edit {
                // Only ids are stored, as a string set, so reading back loses the list order and
                // any duplicates.
                putStringSet(selectedLotteriesKey, value.map { it.id.toString() }.toMutableSet())
            }
        }

    /** Used to update and store information about Number Generator's last Selected Lottery */
    var numberGeneratorLastSelectedLottery: Lottery?
        get() {
            val lotteryJson = preferences.getString(numberGeneratorLastSelectedLotteryKey, null)
            // Gson returns null for a null string, so an unset key gives null. Storing null writes
            // the JSON text "null", which also reads back as null.
            return gson.fromJson(lotteryJson, Lottery::class.java)
        }
        set(lottery) {
            preferences.edit {
                putString(numberGeneratorLastSelectedLotteryKey, gson.toJson(lottery))
            }

        }

    /** Used to update and store information about Chosen Language */
    var selectedLanguage: String
        get() = preferences.getString(selectedLanguageKey, Locale.getDefault().language) ?: Locale.getDefault().language
        set(value) {
            // An unset value reads as the device's current language, so it can change until
            // something is stored.
            preferences.edit {
                putString(selectedLanguageKey, value)
            }
        }

    /**
     * An unset or missing value reads as an empty string, never null.
     */
    var installReference: String
        get() = preferences.getString(installReferenceKey, "") ?: ""
        set(value) {
            preferences.edit {
                putString(installReferenceKey, value)
            }
        }

    /**
     * Setting null removes the key, so the getter returns null again.
     */
    var notificationKey: String?
        get() = preferences.getString(notificationTokenKey, null)
        set(value) {
            preferences.edit {
                putString(notificationTokenKey, value)
            }
        }

    var lastUpdated: String?
        get() = preferences.getString(lastUpdatedKey, null)
        set(value) {
            preferences.edit {
                putString(lastUpdatedKey, value)
            }
        }

    var lastAppVersion: String?
        get() = preferences.getString(lastAppVersionKey, null)
        set(value) {
            preferences.edit {
                putString(lastAppVersionKey, value)
            }
        }

    var lastReview: String?
        get() = preferences.getString(lastReviewKey, null)
        set(value) {
            preferences.edit {
                putString(lastReviewKey, value)
            }
        }

    // Helper

    /**
     * Calls [operation] on a new [SharedPreferences.Editor] and applies the changes
     *
     * example: `preferences.edit { putBoolean(key, value) }`
     *
     * @param operation Lambda function used over a [SharedPreferences.Editor]
     */
    private inline fun SharedPreferences.edit(operation: (SharedPreferences.Editor).() -> Unit) {
        val editor = this.edit()
        operation(editor)
        // apply() updates memory at once and writes to disk in the background, so a getter right
        // after a setter sees the new value.
        editor.apply()
    }
}
