package uk.co.solrinex.multiapp.data.model.enums

import androidx.annotation.StringRes
import uk.co.solrinex.R

/**
 * An app language: [code] is the locale language code, [nameResId] its display name.
 */
enum class Language(
    val code: String,
    @StringRes
    val nameResId: Int
) {
    English("en", R.string.languages_displayName_English)
}
