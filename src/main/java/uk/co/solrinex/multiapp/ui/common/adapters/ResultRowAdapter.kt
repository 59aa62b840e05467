package uk.co.solrinex.multiapp.ui.common.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.enums.RowItemType
import uk.co.solrinex.multiapp.data.model.items.RowItem
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.asBallRecycler
import uk.co.solrinex.multiapp.util.inflate
import uk.co.solrinex.multiapp.util.visibleIf

/**
 * A result laid out as rows (getRowItems): each row its title, if any, and, for a ball row, its
 * balls.
 */
class ResultRowAdapter(private val rows: List<RowItem>) : RecyclerView.Adapter<ResultRowAdapter.ResultRowViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultRowViewHolder =
        ResultRowViewHolder(parent.inflate(R.layout.item_result_row, false))

    override fun getItemCount(): Int = rows.size

    override fun onBindViewHolder(holder: ResultRowViewHolder, position: Int) {
        holder.bind(rows[position])
    }

    class ResultRowViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer, ViewHolderProvider<RowItem> {

        private val title = containerView.findViewById<TextView>(R.id.rowTitle)
        // One line of balls as wide as they are: rows may stand side by side in a horizontal list.
        private val balls = containerView.findViewById<RecyclerView>(R.id.rowBallRecycler)
            .asBallRecycler(containerView.context)
            .apply { layoutManager = LinearLayoutManager(containerView.context, LinearLayoutManager.HORIZONTAL, false) }

        override fun bind(model: RowItem) {
            title.text = model.title
            title.visibleIf(model.title.isNotEmpty())
            balls.visibleIf(model.itemType == RowItemType.BallRow)
            balls.adapter = ResultBallAdapter().apply { differ.submitList(model.ballList) }
        }
    }
}
