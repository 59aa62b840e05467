/*
 * GridAdapter shows one item per supported country and reports each choice through onSelect. The
 * choice is kept in selected, which starts from the stored country. During onboarding the
 * preference is written only by onSubmit. Once onboarding is complete, it is also written on each
 * choice whose holder was already initialised.
 */
package uk.co.solrinex.multiapp.ui.onboarding.gridselection.country

import androidx.recyclerview.widget.RecyclerView
import uk.co.solrinex.BuildConfig
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.items.GridAdapterItem.CountryGridAdapterItem
import uk.co.solrinex.multiapp.ui.onboarding.OnboardingActivity
import uk.co.solrinex.multiapp.ui.onboarding.gridselection.GridAdapter
import uk.co.solrinex.multiapp.ui.onboarding.gridselection.GridSelectionFragment

/**
 * Picks the country among BuildConfig.SupportedCountries: an onboarding step, and later a setting
 * that applies each choice at once.
 */
class CountrySelectionFragment : GridSelectionFragment(
    R.string.screens_countrySelection_title,
    R.string.screens_countrySelection_settingsTitle,
    null
), GridSelectionFragment.OnSelect<CountryGridAdapterItem> {

    /**
     * Taken from preferences when the fragment is constructed, before any grid choice.
     */
    private var selected = AppPreferences.selectedCountry

    override fun setAdapter() {
        val items = BuildConfig.SupportedCountries.map {
            // A country with no image shows ic_empty_ball instead.
            CountryGridAdapterItem(it, null, it.imageResId ?: R.drawable.ic_empty_ball, it.nameResId)
        }
        // A stored country that is not in the supported list falls back to the first item.
        // items.first() throws if there are no supported countries.
        val default = items.firstOrNull { it.country == selected } ?: items.first()
        requireView().findViewById<RecyclerView>(R.id.gridRecycler).adapter = GridAdapter(items, default, this)
    }

    override fun onSelect(item: CountryGridAdapterItem, holderInitialised: Boolean) {
        selected = item.country
        // With holderInitialised false, or before onboarding is complete, only selected changes
        // and onSubmit stores it.
        if (onboardingComplete && holderInitialised) AppPreferences.selectedCountry = selected
    }

    override fun onSubmit() {
        // The cast throws if the host activity is not OnboardingActivity.
        AppPreferences.selectedCountry = selected
        (requireActivity() as OnboardingActivity).stepComplete()
    }
}
