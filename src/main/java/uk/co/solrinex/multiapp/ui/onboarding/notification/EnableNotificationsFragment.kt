/*
 * Shows an onboarding step where the user chooses between enabling notifications and skipping
 * them. Tapping either option image flips one shared enabled flag and restyles both rows to match
 * it. The finish button writes that flag into both notification preferences and then tells the
 * hosting OnboardingActivity that the step is complete.
 */
package uk.co.solrinex.multiapp.ui.onboarding.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.ui.common.widgets.RoundedButton
import uk.co.solrinex.multiapp.ui.onboarding.OnboardingActivity

class EnableNotificationsFragment : Fragment() {

    /**
     * Starts as true, so finishing without tapping either option stores notifications as enabled.
     */
    private var enabled = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_enable_notifications, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.enableImage).setOnClickListener {
            toggle()
        }

        requireView().findViewById<ImageView>(R.id.skipImage).setOnClickListener {
            toggle()
        }

        requireView().findViewById<RoundedButton>(R.id.submit).text = getString(R.string.buttons_finish)

        requireView().findViewById<RoundedButton>(R.id.submit).setOnClickListener {
            // The general and special notification preferences always get the same value. The cast
            // below requires the host to be OnboardingActivity; any other host throws a
            // ClassCastException.
            AppPreferences.notificationsEnabled = enabled
            AppPreferences.specialNotifications = enabled

            (requireActivity() as OnboardingActivity).stepComplete()
        }
    }

    /**
     * Toggles the status of the enabled flag and updates the layout
     */
    private fun toggle() {
        // The flag flips first so the branch below styles the rows for the new state. For example,
        // going from true to false gives the skip row the primary background and white text, and
        // leaves the enable row with no background and black text.
        enabled = !enabled

        if(enabled) {
            requireView().findViewById<LinearLayout>(R.id.enable).setBackgroundResource(R.drawable.bg_selected_primary)
            requireView().findViewById<TextView>(R.id.enableText).setTextColor(getTextColour(true))
            requireView().findViewById<LinearLayout>(R.id.skip).background = null
            requireView().findViewById<TextView>(R.id.skipText).setTextColor(getTextColour(false))
        } else {
            requireView().findViewById<LinearLayout>(R.id.enable).background = null
            requireView().findViewById<TextView>(R.id.enableText).setTextColor(getTextColour(false))
            requireView().findViewById<LinearLayout>(R.id.skip).setBackgroundResource(R.drawable.bg_selected_primary)
            requireView().findViewById<TextView>(R.id.skipText).setTextColor(getTextColour(true))
        }
    }

    /**
     * Selected rows use white text on the highlighted background, and unselected rows use black
     * text.
     */
    private fun getTextColour(selected: Boolean): Int = ContextCompat.getColor(requireContext(), if (selected) R.color.colourWhite else R.color.colourBlack)
}
