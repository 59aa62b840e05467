/*
 * Shows reminders in a RecyclerView and passes delete taps back to the owning fragment's listener.
 * The adapter keeps its own mutable list. update diffs an old and a new list by id and by content,
 * sends the changes to the view, and then replaces the list's contents. Each row's holder builds a
 * day-and-time label and wires its bin icon to the listener with that reminder's id.
 */
package uk.co.solrinex.multiapp.ui.notifications.lottery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.ReminderItem
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.inflate

class ReminderAdapter(private val items: ArrayList<ReminderItem>, private val listener: LotteryNotificationFragment.OnReminderDelete) : RecyclerView.Adapter<ReminderAdapter.ReminderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderViewHolder {
        return ReminderViewHolder(parent.inflate(R.layout.item_reminder, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ReminderAdapter.ReminderViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * The diff's positions are applied to this adapter's rows, so oldItems must match what the
     * adapter holds now. The changes are sent before items is replaced, and any rebind they
     * schedule happens later, so rebinding reads the new list.
     */
    fun update(oldItems: List<ReminderItem>, newItems: List<ReminderItem>) {
        DiffUtil.calculateDiff(ReminderDiffUtil(oldItems, newItems)).dispatchUpdatesTo(this)
        items.clear()
        items.addAll(newItems)
    }

    class ReminderDiffUtil(private val oldItems: List<ReminderItem>, private val newItems: List<ReminderItem>) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity rests on the id alone. A reminder edited but keeping its id counts as
            // changed in place, not as removed and added again.
            return oldItems[oldItemPosition].id == newItems[newItemPosition].id
        }

        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Only reached for pairs with the same id. Equality decides whether that row needs
            // rebinding.
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }

    }

    inner class ReminderViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer, ViewHolderProvider<ReminderItem> {
        override fun bind(model: ReminderItem) {
            // The label holds two "%@" placeholders: first the day, then the time
            containerView.findViewById<TextView>(R.id.date).text =
                    containerView.resources.getString(R.string.screens_notifications_lottery_reminderLabel)
                            .replaceFirst("%@", containerView.resources.getString(model.day)).replace("%@", model.time)

            containerView.findViewById<ImageView>(R.id.binReminder).setOnClickListener {
                // Only the id is passed. Nothing here removes the row; the listener must do that
                // and then call update.
                listener.onDelete(model.id)
            }
        }
    }
}
