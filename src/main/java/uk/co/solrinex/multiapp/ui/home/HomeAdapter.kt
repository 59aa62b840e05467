/*
 * Turns each HomeAdapterItem into a card. The item type's ordinal is the view type.
 * onCreateViewHolder maps that ordinal back to the type to pick a layout and holder, and
 * onBindViewHolder feeds that holder the item field belonging to the same type. The scan-ticket
 * and result holders get HomeFragment's click listener, so their taps go back to the fragment.
 * Recycling an update-check holder disposes its running subscription.
 */
package uk.co.solrinex.multiapp.ui.home

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.HomeAdapterItem
import uk.co.solrinex.multiapp.data.model.items.HomeAdapterItem.HomeItemType
import uk.co.solrinex.multiapp.ui.home.viewholders.LatestResultViewHolderProvider
import uk.co.solrinex.multiapp.ui.home.viewholders.MessageViewHolderProvider
import uk.co.solrinex.multiapp.ui.home.viewholders.PlaceholderViewHolderProvider
import uk.co.solrinex.multiapp.ui.home.viewholders.ScanTicketViewHolderProvider
import uk.co.solrinex.multiapp.ui.home.viewholders.UpdateCheckViewHolderProvider
import uk.co.solrinex.multiapp.util.inflate

/**
 * The home cards, one view type per HomeItemType. Ad slots are a plain placeholder.
 */
class HomeAdapter(private val listener: HomeFragment.OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * HomeAdapterItem equality compares the type alone, so the whole list is redrawn on a change.
     */
    var items: List<HomeAdapterItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    /**
     * Creation reads HomeItemType.values() by this same ordinal, so the two ends always agree.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (HomeItemType.values()[viewType]) {
            HomeItemType.TICKET_SCANNER -> ScanTicketViewHolderProvider(parent.inflate(R.layout.item_home_scan_ticket), listener)
            HomeItemType.MESSAGE -> MessageViewHolderProvider(parent.inflate(R.layout.item_home_message))
            HomeItemType.PLACEHOLDER -> PlaceholderViewHolderProvider(parent.inflate(R.layout.item_home_placeholder))
            HomeItemType.RESULT -> LatestResultViewHolderProvider(parent.inflate(R.layout.item_home_latest_result), listener)
            HomeItemType.UPDATE_CHECK -> UpdateCheckViewHolderProvider(parent.inflate(R.layout.item_home_update_check))
            // An anonymous holder with nothing to bind: the ad card stays exactly as inflated.
            HomeItemType.BANNER_AD -> object : RecyclerView.ViewHolder(parent.inflate(R.layout.item_home_banner_ad)) {}
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item.type) {
            // These casts hold because a position's holder was created for the same type. The scan
            // card has no model, so it gets null.
            HomeItemType.TICKET_SCANNER -> (holder as ScanTicketViewHolderProvider).bind(null)
            HomeItemType.MESSAGE -> (holder as MessageViewHolderProvider).bind(item.messageItem)
            HomeItemType.PLACEHOLDER -> (holder as PlaceholderViewHolderProvider).bind(item.placeholderItem)
            HomeItemType.RESULT -> (holder as LatestResultViewHolderProvider).bind(item.resultItem)
            HomeItemType.UPDATE_CHECK -> (holder as UpdateCheckViewHolderProvider).bind(item.updateCheckItem)
            HomeItemType.BANNER_AD -> Unit
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Stops the "last updated" ticker of a card that left the screen.
        (holder as? UpdateCheckViewHolderProvider)?.active?.dispose()
        // Disposed before super, while the holder still carries its subscription.
        super.onViewRecycled(holder)
    }
}
