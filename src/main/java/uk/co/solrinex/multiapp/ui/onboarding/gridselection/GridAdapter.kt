/*
 * Shows grid items in a RecyclerView with one highlighted cell, kept in default and currentHolder.
 * When a bound item equals default, its holder is drawn as selected. A tap clears the previous
 * holder's highlight, highlights the tapped cell, tells the optional listener and makes that item
 * the new default. holderInitialised records whether a selected holder exists yet and is passed to
 * the listener with the item.
 */
package uk.co.solrinex.multiapp.ui.onboarding.gridselection

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.GridAdapterItem
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.inflate

class GridAdapter<T : GridAdapterItem.IGridAdapterItem>(
        private val items: List<T>,
        private var default: T, // If we select an item, it becomes the new default
        private val listener: GridSelectionFragment.OnSelect<T>? = null
) : RecyclerView.Adapter<GridAdapter<T>.GridViewHolder>() {

    /**
     * The holder currently drawn as selected; it stays unassigned until some bound item equals
     * default.
     */
    lateinit var currentHolder: GridViewHolder
    /**
     * Lets select avoid reading currentHolder before it is assigned, which would throw.
     */
    var holderInitialised = false

    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        holder.bind(items[position])
        // Selecting during binding also fires the listener, so the first bind of the default item
        // reports a selection with holderInitialised false.
        if (items[position] == default) {
            currentHolder = holder
            currentHolder.select()
        }
        // Updated only after select, so the first default bind passes false to the listener and
        // any later bind or tap passes true.
        holderInitialised = ::currentHolder.isInitialized
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GridViewHolder(parent.inflate(R.layout.item_grid_selection, false))

    inner class GridViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer, ViewHolderProvider<T> {
        lateinit var item: T

        // Holders are recycled, so binding first resets the cell to the unselected look;
        // onBindViewHolder then reapplies the highlight if this item is default.
        override fun bind(model: T) {
            item = model

            containerView.findViewById<ImageView>(R.id.countryImage).setImageResource(item.imageResourceId)
            val unSelectedColour = ContextCompat.getColor(containerView.context, R.color.colourBlack)

            containerView.background = null
            containerView.findViewById<AppCompatTextView>(R.id.name).setTextColor(unSelectedColour)

            // An empty-ball image gets a text label: the country region in upper case, else the
            // language code, else blank.
            if (item.imageResourceId == R.drawable.ic_empty_ball) {
                containerView.findViewById<TextView>(R.id.ballText).text = item.country?.region?.toUpperCase()
                        ?: item.language?.code?.toUpperCase() ?: ""
            } else {
                containerView.findViewById<TextView>(R.id.ballText).text = ""
            }
            containerView.findViewById<AppCompatTextView>(R.id.name).text = containerView.resources.getText(item.textResourceId)

            containerView.setOnClickListener {
                select()
            }
        }

        fun select() {
            val selectedColour = ContextCompat.getColor(containerView.context, R.color.mainTextColour)
            val unSelectedColour = ContextCompat.getColor(containerView.context, R.color.colourBlack)

            // If the tapped cell is already current, its highlight is cleared here and drawn again
            // just below.
            if (holderInitialised) {
                currentHolder.containerView.background = null
                currentHolder.containerView.findViewById<AppCompatTextView>(R.id.name).setTextColor(unSelectedColour)
            }

            containerView.setBackgroundResource(R.drawable.bg_selected_primary)
            containerView.findViewById<AppCompatTextView>(R.id.name).setTextColor(selectedColour)

            // The listener runs before default and currentHolder are updated, so during the call
            // they still describe the previous selection.
            listener?.onSelect(item, holderInitialised)
            default = item
            currentHolder = this
        }
    }
}
