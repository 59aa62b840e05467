/*
 * Shows stored draws as rows, each with a date and a nested ball list. Any change to the list
 * redraws every row. Each holder prepares its nested ball recycler once, when it is created. Each
 * bind then gives that recycler a fresh ResultBallAdapter fed with the balls in set order, and
 * points the row's click at the callback the owner supplied.
 */
package uk.co.solrinex.multiapp.ui.draw.history

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.ResultItem
import uk.co.solrinex.multiapp.ui.common.adapters.ResultBallAdapter
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.asBallRecycler
import uk.co.solrinex.multiapp.util.inflate

/**
 * One row per stored draw: its date and balls; tapping a row opens its detail.
 */
class DrawHistoryAdapter(private val onResultClick: (ResultItem) -> Unit) :
    RecyclerView.Adapter<DrawHistoryAdapter.HistoryViewHolderProvider>() {

    /**
     * There is no diffing, so any assignment redraws every row, even one of an equal list.
     */
    var items: List<ResultItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HistoryViewHolderProvider(parent.inflate(R.layout.item_history_result, false))

    override fun onBindViewHolder(holder: HistoryViewHolderProvider, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Inner, so that bind can reach onResultClick from the adapter.
     */
    inner class HistoryViewHolderProvider(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer, ViewHolderProvider<ResultItem> {

        init {
            // Done once per holder rather than per bind, since the nested recycler stays with the
            // holder when it is reused.
            containerView.findViewById<RecyclerView>(R.id.historyBallRecycler).asBallRecycler(containerView.context)
        }

        override fun bind(model: ResultItem) {
            containerView.findViewById<TextView>(R.id.historyResultDate).text = model.resultDate
            // A new ResultBallAdapter on every bind, so a reused holder shows only the current
            // draw's balls, handed to its differ in set order.
            containerView.findViewById<RecyclerView>(R.id.historyBallRecycler).adapter =
                ResultBallAdapter().apply { differ.submitList(model.ballsInSetOrder()) }
            // The listener is replaced on every bind, so a tap reports the model that the row
            // shows now.
            containerView.setOnClickListener { onResultClick(model) }
        }
    }
}
