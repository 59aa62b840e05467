/*
 * Shows a result's weekday, date and month in a carousel of calendar icons and marks the selected
 * one. Holders are stored by the position they were last bound at, so selectAt can grey every
 * holder shown and clear the tint on the chosen one. The selection is written into each item's
 * active field, so a holder that is bound again shows the same state.
 */
package uk.co.solrinex.multiapp.ui.checker.main

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.HashMap

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_result_carousel.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.ResultCarouselItem
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.format
import uk.co.solrinex.multiapp.util.inflate

class ResultCarouselAdapter(private val items: List<ResultCarouselItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holders are keyed by the position they are bound at, so only bound positions can be
     * selected.
     */
    val storedHolders = HashMap<Int, ResultCarouselViewHolderProvider>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultCarouselViewHolderProvider {
        return ResultCarouselViewHolderProvider(parent.inflate(R.layout.item_result_carousel, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val provider = holder as ResultCarouselViewHolderProvider
        // A recycled holder leaves the position it showed before.
        storedHolders.values.remove(provider)
        // Each position maps to at most one holder, and each holder to at most one position.
        storedHolders[position] = provider
        provider.bind(items[position])
    }

    fun selectAt(position: Int) {
        // Only holders that are bound now are reset. Items that are not shown keep their old
        // active value until they are bound again.
        storedHolders.values.forEach { it.toggle(false) }
        // If the position has no bound holder, every shown icon stays grey.
        storedHolders[position]?.toggle(true)
    }

    inner class ResultCarouselViewHolderProvider(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer, ViewHolderProvider<ResultCarouselItem> {

        lateinit var model: ResultCarouselItem

        override fun bind(model: ResultCarouselItem) {
            this.model = model

            calendar.setImageResource(model.calendarIconId)
            day.text = model.result.resultDate?.format("EEE")

            // When results show a time, the date field holds day and month and the month field
            // holds the time. For example, "12 Mar" and "7:30 PM" instead of "12" and "Mar".
            if (model.lottery.showTimeForResults) {
                date.text = model.result.resultDate?.format("dd MMM")
                month.text = model.result.resultDate?.format("h:mm a")
            } else {
                date.text = model.result.resultDate?.format("dd")
                month.text = model.result.resultDate?.format("MMM")
            }

            // A recycled holder takes this item's tint: none when active, grey otherwise.
            toggle(model.active)
        }

        fun toggle(active: Boolean) {
            // The state is written to the item model, not only to the view, so binding the item
            // again gives the same tint.
            model.active = active

            if (model.active) {
                calendar.imageTintList = null
            } else {
                calendar.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(containerView.context, R.color.colourDarkerGray))
            }
        }
    }
}
