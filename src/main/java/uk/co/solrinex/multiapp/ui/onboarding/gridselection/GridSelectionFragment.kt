/*
 * Base for grid pickers used both during onboarding and after it, for example from settings. It
 * inflates one shared layout and shows optional help text. It then sets a three-column grid and
 * lets the subclass attach its adapter. Title and button text depend on whether onboarding is
 * complete. The submit button calls the subclass's onSubmit.
 */
package uk.co.solrinex.multiapp.ui.onboarding.gridselection

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.items.GridAdapterItem
import uk.co.solrinex.multiapp.ui.common.widgets.RoundedButton
import uk.co.solrinex.multiapp.util.makeVisible

abstract class GridSelectionFragment(
        private val onboardingTitleResourceId: Int,
        private val settingsTitleResourceId: Int,
        private val helpTextResourceId: Int?
) : Fragment() {

    /**
     * Read on first access and kept for the life of this instance, so later changes to the
     * preference are not seen here.
     */
    internal val onboardingComplete by lazy {
        AppPreferences.onboardingComplete
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_grid_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a help id the view keeps the visibility set in the layout.
        if (helpTextResourceId != null) {
            view.findViewById<TextView>(R.id.helpTop).text = getString(helpTextResourceId)
            view.findViewById<TextView>(R.id.helpTop).makeVisible()
        }

        setText()
        view.findViewById<RecyclerView>(R.id.gridRecycler).layoutManager = GridLayoutManager(requireContext(), 3)

        // Runs after the layout manager is set, so the subclass only has to supply an adapter.
        setAdapter()

        view.findViewById<RoundedButton>(R.id.submit).setOnClickListener {
            onSubmit()
        }
    }

    /**
     * When localResources is given, strings come from it instead of the fragment's own resources;
     * view must already exist, so calls before onCreateView or after onDestroyView throw.
     */
    fun setText(localResources: Resources? = null) {
        val res = localResources ?: resources
        if (onboardingComplete) {
            // After onboarding the button is hidden and the bottom bar collapsed to zero height,
            // though the button still gets its done text.
            view!!.findViewById<RoundedButton>(R.id.submit).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.bottomBar).layoutParams = view!!.findViewById<LinearLayout>(R.id.bottomBar).layoutParams.also { it.height = 0 }
            view!!.findViewById<TextView>(R.id.title).text = res.getString(settingsTitleResourceId)
            view!!.findViewById<RoundedButton>(R.id.submit).text = res.getString(R.string.buttons_done)
        } else {
            // Visibility is set explicitly so the button shows again if an earlier call hid it.
            view!!.findViewById<RoundedButton>(R.id.submit).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.title).text = res.getString(onboardingTitleResourceId)
            view!!.findViewById<RoundedButton>(R.id.submit).text = res.getString(R.string.buttons_next)
        }
    }

    /**
     * Called on every tap of the submit button.
     */
    abstract fun onSubmit()

    abstract fun setAdapter()

    /**
     * holderInitialised is false only for the call made while the default item is first bound.
     */
    interface OnSelect<T : GridAdapterItem.IGridAdapterItem> {
        fun onSelect(item: T, holderInitialised: Boolean)
    }
}
