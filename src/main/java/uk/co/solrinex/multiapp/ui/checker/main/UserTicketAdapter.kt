/*
 * Shows the checker's tickets for one lottery, refreshed by handing whole new lists to an
 * AsyncListDiffer, which works out the changes off the main thread and updates only the rows that
 * differ. Each row owns a BallMatchAdapter for the ticket's balls. Each bind switches the row
 * between its checking layout (prize, bonus line, full check button) and its editing layout (edit
 * and delete buttons) from the item's isEditing flag. Clicks go to the CheckerFragment.OnItemClick
 * listener.
 */
package uk.co.solrinex.multiapp.ui.checker.main

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_user_ticket.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.util.asBallRecycler
import uk.co.solrinex.multiapp.util.inflate
import uk.co.solrinex.multiapp.util.toPx
import uk.co.solrinex.multiapp.util.visibleIf

/**
 * A lottery's tickets in the checker: name, balls marked against the selected result, prize, and
 * the full check button, or the edit and delete buttons while editing.
 */
class UserTicketAdapter(
    private val lottery: Lottery,
    private val listener: CheckerFragment.OnItemClick,
    private val fragment: Fragment
) : RecyclerView.Adapter<UserTicketAdapter.UserTicketViewHolder>() {

    /**
     * Rows are matched by ticket id, so a ticket whose balls or prize change keeps its row and is
     * rebound rather than removed and inserted; contents compare with the item's own equals.
     */
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<UserTicketItem.Checker>() {
        override fun areItemsTheSame(oldItem: UserTicketItem.Checker, newItem: UserTicketItem.Checker): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: UserTicketItem.Checker, newItem: UserTicketItem.Checker): Boolean =
            oldItem == newItem
    })

    /**
     * getItemCount and onBindViewHolder read differ.currentList, so new items must come through
     * here; submitting the same list instance again after changing it in place is ignored by
     * AsyncListDiffer.
     */
    fun update(newItems: List<UserTicketItem.Checker>) {
        differ.submitList(newItems)
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserTicketViewHolder =
        UserTicketViewHolder(parent.inflate(R.layout.item_user_ticket, false))

    override fun onBindViewHolder(holder: UserTicketViewHolder, position: Int) = holder.bind(differ.currentList[position])

    inner class UserTicketViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        // Each holder keeps one ball adapter for its whole life and bind only feeds it new balls,
        // so a recycled row reuses it instead of building another.
        private val ballAdapter = BallMatchAdapter(32.toPx())

        init {
            // Done once, in init, because the holder's ball recycler keeps this same adapter
            // across every bind.
            ticketBallRecycler.asBallRecycler(containerView.context).adapter = ballAdapter
        }

        fun bind(model: UserTicketItem.Checker) {
            // The full check callback also receives this default name, even when the ticket has a
            // name of its own.
            val defaultName = containerView.context.getString(R.string.screens_ballSelection_editingTicketDefaultName, lottery.localisedName())
            ticketName.text = model.name ?: defaultName
            ballAdapter.update(model.balls)
            // A ticket marked notAllowed shows the "not played" string instead of its prize. The
            // next line hides the text while editing or when it is empty, so a ticket whose prize
            // is "" shows nothing.
            ticketPrize.text = if (model.notAllowed) containerView.context.getString(R.string.screens_checker_notPlayed) else model.prize
            ticketPrize.visibleIf(!model.isEditing && ticketPrize.text.isNotEmpty())
            ticketBonus.text = containerView.context.getString(R.string.screens_checker_bonusResult, model.bonusName, model.bonusPrizes, model.bonusResults)
            ticketBonus.visibleIf(!model.isEditing && model.bonusResults > 0)
            fullCheck.visibleIf(!model.isEditing)
            editUserTicket.visibleIf(model.isEditing)
            deleteUserTicket.visibleIf(model.isEditing)
            // Listeners are set again on each bind, so they capture the model just bound and a
            // recycled row never reports the ticket it showed before.
            fullCheck.setOnClickListener {
                listener.onTicketFullCheckClick(model.id, defaultName, lottery, fragment, model)
            }
            editUserTicket.setOnClickListener { listener.onTicketEditClick(model.id, lottery, model) }
            deleteUserTicket.setOnClickListener { listener.onTicketDeleteClick(model) }
        }
    }
}
