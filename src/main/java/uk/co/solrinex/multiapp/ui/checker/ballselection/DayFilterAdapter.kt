/*
 * Binds one check box per draw day. Its label is taken from the weekdays string array at index day
 * - 1, and each toggle goes straight to the listener. selectedDays only sets the initial checked
 * state: the adapter never changes it, so the listener must track the chosen days.
 */
package uk.co.solrinex.multiapp.ui.checker.ballselection

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_day_filter.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.util.inflate

/**
 * A check box per draw day (Calendar.DAY_OF_WEEK values), checked for the days the ticket plays.
 */
class DayFilterAdapter(
    private val drawDays: List<Int>,
    private val listener: BallSelectionFragment.onDayFilterChange,
    private val selectedDays: List<Int>
) : RecyclerView.Adapter<DayFilterAdapter.DayFilterViewHolder>() {

    override fun getItemCount(): Int = drawDays.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayFilterViewHolder =
        DayFilterViewHolder(parent.inflate(R.layout.item_day_filter, false))

    override fun onBindViewHolder(holder: DayFilterViewHolder, position: Int) = holder.bind(drawDays[position])

    inner class DayFilterViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(day: Int) {
            // Clears the old listener first, so that setting isChecked on a recycled box does not
            // report a change for the day it showed before.
            dayFilter.setOnCheckedChangeListener(null)
            // Day values start at 1, so day 2 reads element 1. A day above the array's size
            // throws.
            dayFilter.text = containerView.resources.getStringArray(R.array.weekdays)[day - 1]
            dayFilter.isChecked = selectedDays.contains(day)
            dayFilter.setOnCheckedChangeListener { _, checked -> listener.onChange(day, checked) }
        }
    }
}
