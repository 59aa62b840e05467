/*
 * Shows draw days as rows with a name and a switch, and reports each switch toggle to the listener
 * with that row's day. The adapter owns a mutable list. `update` diffs the caller's old and new
 * lists by day, dispatches the changes, and then replaces the list's contents. Every changed row
 * gets a payload, so a change only in checked state goes through the payload bind, which just sets
 * the switch.
 */
package uk.co.solrinex.multiapp.ui.notifications.lottery

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_draw_day.view.*
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.DrawDayItem
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.inflate

class DrawDayAdapter(
    private val items: ArrayList<DrawDayItem>,
    private val listener: LotteryNotificationFragment.OnDrawDayCheckedChanged
) : RecyclerView.Adapter<DrawDayAdapter.DrawDayViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawDayAdapter.DrawDayViewHolder {
        return DrawDayViewHolder(parent.inflate(R.layout.item_draw_day, false))
    }

    override fun onBindViewHolder(holder: DrawDayViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onBindViewHolder(holder: DrawDayViewHolder, position: Int, payloads: MutableList<Any>) {
        // A payload means only the checked state changed, so just refresh the switch
        if (payloads.isNotEmpty()) {
            // The listener attached in bind stays on here, so a value that differs from the
            // switch's current state is also reported to it.
            holder.setChecked(items[position].checked)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Positions in the diff come from the caller's oldItems, not from items, so oldItems should
     * match what is displayed.
     */
    fun update(oldItems: List<DrawDayItem>, newItems: List<DrawDayItem>) {
        val diff = DrawDayDiffUtil(oldItems, newItems)
        DiffUtil.calculateDiff(diff).dispatchUpdatesTo(this)
        items.clear()
        items.addAll(newItems)
    }

    inner class DrawDayViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer,
        ViewHolderProvider<DrawDayItem> {
        override fun bind(model: DrawDayItem) {
            containerView.drawDay.text = model.name
            // A recycled row's listener reports its earlier day: it goes before the switch is set.
            containerView.drawDaySwitch.setOnCheckedChangeListener(null)
            containerView.drawDaySwitch.isChecked = model.checked
            // The lambda captures this model, so a toggle reports the day most recently bound to
            // the row.
            containerView.drawDaySwitch.setOnCheckedChangeListener { _, isChecked ->
                listener.onChanged(checked = isChecked, day = model.day)
            }
        }

        fun setChecked(checked: Boolean) {
            containerView.drawDaySwitch.isChecked = checked
        }
    }

    class DrawDayDiffUtil(
        private val oldItems: List<DrawDayItem>,
        private val newItems: List<DrawDayItem>
    ) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows are matched by day alone, so a renamed day keeps its row.
            return oldItems[oldItemPosition].day == newItems[newItemPosition].day
        }

        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Only checked is compared, so a change in name alone produces no update.
            return oldItems[oldItemPosition].checked == newItems[newItemPosition].checked
        }

        /**
         * Returning true gives every changed row a non-empty payload; for example, a day going
         * from unchecked to checked is refreshed by setChecked(true) rather than a full bind.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return true
        }
    }
}
