/*
 * GridAdapter lists each supported language and reports each choice through onSelect. The choice
 * is kept in selected, which starts from LocaleHelper's stored language, or from the first
 * supported language if the stored one is not supported. Unlike the country step, a choice with an
 * initialised holder is applied and stored straight away, during onboarding too. onSubmit stores
 * the language again, so a default that was never chosen is also saved.
 */
package uk.co.solrinex.multiapp.ui.onboarding.gridselection.language

import androidx.recyclerview.widget.RecyclerView
import uk.co.solrinex.BuildConfig
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.GridAdapterItem.LanguageGridAdapterItem
import uk.co.solrinex.multiapp.ui.onboarding.OnboardingActivity
import uk.co.solrinex.multiapp.ui.onboarding.gridselection.GridAdapter
import uk.co.solrinex.multiapp.ui.onboarding.gridselection.GridSelectionFragment
import uk.co.solrinex.multiapp.util.LocaleHelper

/**
 * Picks the app language among BuildConfig.SupportedLanguages: an onboarding step, and later a
 * setting that applies each choice at once. The screen's texts follow the chosen language.
 */
class LanguageSelectionFragment : GridSelectionFragment(
    R.string.screens_languageSelection_title,
    R.string.screens_languageSelection_settingsTitle,
    null
), GridSelectionFragment.OnSelect<LanguageGridAdapterItem> {

    /**
     * first() throws if SupportedLanguages is empty.
     */
    private var selected = BuildConfig.SupportedLanguages.firstOrNull { it.code == LocaleHelper.getLanguage() }
        ?: BuildConfig.SupportedLanguages.first()

    override fun setAdapter() {
        val items = BuildConfig.SupportedLanguages.map {
            LanguageGridAdapterItem(null, it, R.drawable.ic_empty_ball, it.nameResId)
        }
        // selected always comes from SupportedLanguages, and items maps that same list, so this
        // lookup finds a match.
        val default = items.first { it.language == selected }
        requireView().findViewById<RecyclerView>(R.id.gridRecycler).adapter = GridAdapter(items, default, this)
    }

    override fun onSelect(item: LanguageGridAdapterItem, holderInitialised: Boolean) {
        selected = item.language
        // setLocale stores the code and returns a context in that language. Its resources are
        // handed to setText, so the screen's texts change before the user submits.
        if (holderInitialised) setText(LocaleHelper.setLocale(requireContext(), selected.code).resources)
    }

    override fun onSubmit() {
        // Stores the language even when onSelect never applied it, for example when the default
        // was kept.
        LocaleHelper.setLocale(requireContext(), selected.code)
        (requireActivity() as OnboardingActivity).stepComplete()
    }
}
