/*
 * Each TicketScannerResultItem becomes one card. bind fills in the logo, draw number and date,
 * then rebuilds the lines container from scratch. It inflates one row per entry in draws. Each row
 * shows either its raffle text or a horizontal BallMatchAdapter, chosen by isBalls, and always
 * shows its name and prize. The list is fixed at construction, and no method changes it.
 */
package uk.co.solrinex.multiapp.ui.scanner.result

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.TicketScannerResultItem
import uk.co.solrinex.multiapp.ui.checker.main.BallMatchAdapter
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.inflate
import uk.co.solrinex.multiapp.util.visibleIf

/**
 * One card per checked draw, with a row for each line of the ticket: its balls (matched ones marked)
 * or its raffle value, and what it won.
 */
class TicketScannerResultAdapter(private val items: List<TicketScannerResultItem>) :
    RecyclerView.Adapter<TicketScannerResultAdapter.DrawViewHolder>() {

    /**
     * One card per checked draw.
     */
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DrawViewHolder(parent.inflate(R.layout.item_ticket_scanner_draw, false))

    /**
     * All filling is done by the holder's bind.
     */
    override fun onBindViewHolder(holder: DrawViewHolder, position: Int) = holder.bind(items[position])

    /**
     * Implements ViewHolderProvider's bind and looks up its views again on each bind.
     */
    inner class DrawViewHolder(private val view: View) : RecyclerView.ViewHolder(view), ViewHolderProvider<TicketScannerResultItem> {
        override fun bind(model: TicketScannerResultItem) {
            view.findViewById<ImageView>(R.id.logo).setImageResource(model.iconResId)
            view.findViewById<TextView>(R.id.drawNumber).text = model.drawNumber
            view.findViewById<TextView>(R.id.drawDate).text = model.drawDate
            val lines = view.findViewById<LinearLayout>(R.id.lines)
            // Holders are reused for other cards, so without clearing, rows from an earlier card
            // would stay under the new ones.
            lines.removeAllViews()
            model.draws.forEach { line ->
                val row = lines.inflate(R.layout.item_ticket_scanner_line, false)
                row.findViewById<TextView>(R.id.lineName).text = line.name
                row.findViewById<TextView>(R.id.prize).text = line.prize
                // Visible only for lines that are not balls. The ball recycler below uses the
                // opposite condition, so exactly one of the two shows.
                row.findViewById<TextView>(R.id.raffle).apply {
                    text = line.raffle
                    visibleIf(!line.isBalls)
                }
                row.findViewById<RecyclerView>(R.id.ballRecycler).apply {
                    visibleIf(line.isBalls)
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    // Each row gets its own adapter, with balls sized by scanner_ball_size. A line
                    // with null balls gets an empty list.
                    adapter = BallMatchAdapter(resources.getDimensionPixelSize(R.dimen.scanner_ball_size)).apply { update(line.balls ?: emptyList()) }
                }
                lines.addView(row)
            }
        }
    }
}
