/*
 * Lists header and value pairs in a RecyclerView. update drops repeated headers from incoming
 * items and diffs the rest against the caller's old list so changes animate. It then replaces the
 * backing list that each view holder reads by position on bind.
 */
package uk.co.solrinex.multiapp.ui.draw.detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.AdditionalInformationItem
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.inflate

/**
 * The constructor list is held by reference, not copied, so update also changes the caller's list.
 */
class AdditionalInformationAdapter(private val items: ArrayList<AdditionalInformationItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InformationViewHolderProvider(parent.inflate(R.layout.item_additional_information, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as InformationViewHolderProvider).bind(items[position])
    }

    /**
     * The diff runs against oldItems as given, so they should match what is currently shown.
     * Example: incoming headers A, B, A keep only the first A, giving two rows.
     */
    fun update(oldItems: List<AdditionalInformationItem>, newItems: ArrayList<AdditionalInformationItem>) {
        // Keep only the first item for each header
        val deduplicatedHeaders = HashSet<String>()
        val filterDuplicates = arrayListOf<AdditionalInformationItem>()
        newItems.forEach {
            // HashSet.add returns false for a header already seen, which is how later duplicates
            // are skipped.
            if (deduplicatedHeaders.add(it.header)) {
                filterDuplicates.add(it)
            }
        }
        val diffResult =
            DiffUtil.calculateDiff(AdditionalInformationDiffUtil(oldItems, filterDuplicates))
        diffResult.dispatchUpdatesTo(this)
        this.items.clear()
        this.items.addAll(filterDuplicates)
    }

    inner class InformationViewHolderProvider(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer, ViewHolderProvider<AdditionalInformationItem> {
        override fun bind(model: AdditionalInformationItem) {
            containerView.findViewById<TextView>(R.id.header).text =
                if (model.usingResourceIds) {
                    containerView.resources.getString(model.header.toInt())
                } else {
                    model.header
                }
            containerView.findViewById<TextView>(R.id.value).text = model.value
        }
    }

    private class AdditionalInformationDiffUtil (private val oldItems: List<AdditionalInformationItem>, private val newItems: List<AdditionalInformationItem>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        /**
         * Both checks compare whole items by equality, so a changed item counts as removed and
         * reinserted rather than updated in place.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldItems[oldItemPosition] == newItems[newItemPosition]

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
