/*
 * Renders a lottery draw's prize table in a RecyclerView, with ordinary prize rows and a total row
 * chosen by each item's isTotal flag. Each holder sizes its columns once, when it is created, from
 * the screen width, the lottery's column count and the show flags, so update() must set the
 * winners column width and flag before new holders are made. Binding turns each PrizeItem into
 * text through per-lottery special cases, then number formatting, then a no-data fallback. Any
 * no-data text also reveals pendingValsView, which this adapter only ever makes visible.
 */
package uk.co.solrinex.multiapp.ui.draw.detail

import android.app.Activity
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_prize_detail.*
import kotlinx.android.synthetic.main.item_prize_total.*
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.items.PrizeItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.model.lottery.LotteryList
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.formatPrize
import uk.co.solrinex.multiapp.util.inflate
import uk.co.solrinex.multiapp.util.isVisible
import uk.co.solrinex.multiapp.util.makeVisible

/**
 * items is the list the adapter reads when binding; update() clears and refills it in place.
 * showDecimal is passed to every formatPrize call, so changing it affects only rows bound
 * afterwards.
 */
class PrizeAdapter(
    private val items: ArrayList<PrizeItem>,
    private val lottery: Lottery,
    private val pendingValsView: TextView,
    var showDecimal: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var screenWidth: Int = 0
    /**
     * Read only by the holders' init blocks, so a change reaches only holders created later; it
     * adds one column to the width split.
     */
    var showWinnersColumn: Boolean = false
    /**
     * Width applied to the winners view of each new holder before the width split; set through
     * update().
     */
    private var winnersColWidth: Int = 0
    /**
     * Returned both by getNoDataString and directly by the lottery 93 branch of getPrizeText,
     * which skips revealing pendingValsView.
     */
    val NO_DATA_MARKER = "*"

    override fun getItemCount() = items.size

    /**
     * The enum ordinal is the view type, so onCreateViewHolder and onBindViewHolder map it back by
     * comparing ordinals.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].isTotal) ViewType.TOTAL.ordinal else ViewType.PRIZE.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ViewType.TOTAL.ordinal) {
            TotalViewHolderProvider(parent.inflate(R.layout.item_prize_total, false))
        } else {
            PrizeViewHolderProvider(parent.inflate(R.layout.item_prize_detail, false))
        }
    }

    /**
     * The cast is safe only because holders are created from the same view type that itemViewType
     * reports.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == ViewType.TOTAL.ordinal) {
            (holder as TotalViewHolderProvider).bind(items[position])
        } else {
            (holder as PrizeViewHolderProvider).bind(items[position])
        }
    }

    /**
     * The diff is computed from the lists passed in, not from items, so oldItems must match what
     * is currently shown. Width and flag are stored first so holders created for the new rows use
     * them, and items is refilled with newItems after the updates are dispatched.
     */
    fun update(
        oldItems: List<PrizeItem>,
        newItems: List<PrizeItem>,
        winnersColWidth: Int,
        showWinnersCol: Boolean
    ) {
        this.winnersColWidth = winnersColWidth
        this.showWinnersColumn = showWinnersCol
        val diffCallback = PrizeDiffUtil(oldItems, newItems)
        val diffUtils = DiffUtil.calculateDiff(diffCallback)
        diffUtils.dispatchUpdatesTo(this)
        items.clear()
        items.addAll(newItems)
    }

    enum class ViewType {
        PRIZE,
        TOTAL
    }

    inner class PrizeViewHolderProvider(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer, ViewHolderProvider<PrizeItem> {

        /**
         * Runs once per holder, so the widths stay fixed when the holder is recycled for another
         * row. Example: a 1080px screen with three lottery columns plus the winners column gives
         * columnCount 4 and columnWidth 270.
         */
        init {
            var columnCount = lottery.columnCount()
            if (showWinnersColumn) columnCount++
            val displayMetrics = DisplayMetrics()
            (containerView.context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            val columnWidth = (displayMetrics.widthPixels/columnCount)

            winners_view.layoutParams = winners_view.layoutParams.apply { width = winnersColWidth }
            // Above four columns the layout's own widths are kept and only the winners view width
            // is set.
            if(columnCount <=4){
                cellConstraint.layoutParams = cellConstraint.layoutParams.apply { width=displayMetrics.widthPixels }
                // A hidden column also gets width 0 so it takes no share of the row.
                if(!lottery.showMatch){
                    prizeName.visibility= View.GONE
                    prizeName.layoutParams = prizeName.layoutParams.apply { width=0 }
                }
                else{
                    prizeName.layoutParams = prizeName.layoutParams.apply { width=columnWidth }
                }

                if(!lottery.showPrize){
                    // Unlike the other columns the prize cell is INVISIBLE, not GONE.
                    prize.visibility=View.INVISIBLE
                    prize.layoutParams = prize.layoutParams.apply { width=0 }
                }
                else{
                    prize.layoutParams = prize.layoutParams.apply { width=columnWidth }
                }

                if(!lottery.showPrizeFund){
                    prizeFund.visibility=View.GONE
                    prizeFund.layoutParams = prizeFund.layoutParams.apply { width=0 }
                }
                else{
                    prizeFund.layoutParams = prizeFund.layoutParams.apply { width=columnWidth }
                }


                if(!lottery.showWinners){
                    winners.visibility= View.GONE
                    winners_view.layoutParams = winners_view.layoutParams.apply { width=0 }
                }
                else{
                    winners_view.layoutParams = winners_view.layoutParams.apply { width=columnWidth }
                }


            }
        }

        /**
         * A selected country id of 52 with a prize id in either listed range shows a fixed marker.
         * Otherwise a null or negative count gives the no-data text when the winners column is
         * shown, else an empty string, and any other count is grouped by formatWinners.
         */
        fun getWinnersText(model: PrizeItem): String {
            val winnersText: String
            if (AppPreferences.selectedCountry.id == 52 &&
                (model.id in 333..340 || model.id in 103..110)
            ) {
                winnersText = "\u271D"
            } else {
                if (model.winners == null) {
                    winnersText = checkColumn(lottery.showWinners)
                } else if (model.winners < 0) {
                    winnersText = checkColumn(lottery.showWinners)
                } else {
                    winnersText = formatWinners(model.winners)
                }
            }

            return winnersText
        }

        /**
         * Column texts are set before the visibility of the rollover and total-winners views is
         * worked out.
         */
        override fun bind(model: PrizeItem) {
            prizeName.text = model.name
            Log.e("SHOWING ROW",model.toString())
            winners.text = getWinnersText(model)
            prize.text=getPrizeText(model)
            prizeFund.text=getTotalPrizeFundText(model)

            Log.d("MODELID",model.id.toString())

            val totalWinners=model.totalWinners


            // Hidden first because holders are recycled. Every early return below leaves them
            // hidden.
            totalwinners_view.visibility=View.GONE
            rolloverWinnersText.visibility = View.GONE
            rolloverTotalWinnersText.visibility = View.GONE
            if (model.rollover) {
                rolloverWinnersText.setText(R.string.screens_drawDetail_rollover)
                rolloverWinnersText.visibility = View.VISIBLE
                rolloverTotalWinnersText.visibility=View.VISIBLE

            }
            // A row flagged for both rollover and rolldown ends with the "Rolldown" text, since
            // this runs second.
            if(model.rolldown) {
                rolloverWinnersText.text="Rolldown"
                rolloverWinnersText.visibility = View.VISIBLE
                rolloverTotalWinnersText.visibility=View.VISIBLE

            }

            // With no total the total-winners view stays hidden, but the rollover texts set above
            // keep their visibility.
            if(totalWinners==null){
                return
            }
            else if(totalWinners < 0){
                // A negative total falls back to the row's own winner count; a null count leaves
                // the total view hidden.
                if(model.winners==null) return
                // For this country and lottery the detail text is left empty, but the total view is
                // still shown below.
                if(AppPreferences.selectedCountry.id==19 && lottery.id==379L){
                    totalWinnersDetail.text=""
                }
                else if(model.winners<0){
                    totalWinnersDetail.text=getNoDataString()
                }else{
                    totalWinnersDetail.text= formatWinners(model.winners)
                }
            }
            else{
                totalWinnersDetail.text= formatWinners(totalWinners)
            }

            // Showing the total view hides the rollover winners text but leaves
            // rolloverTotalWinnersText as set above.
            totalwinners_view.visibility=View.VISIBLE
            rolloverWinnersText.visibility=View.GONE
        }

        /**
         * Checks are ordered: prize id 51 with a zero fund shows "-" before the lottery range
         * 204..207 blanks the cell. The country marker comes next, then null or negative amounts
         * fall back to checkColumn, and anything else is formatted with the row's currency.
         */
        private fun getTotalPrizeFundText(model: PrizeItem):String{
            val totalPrizeFundText : String
            if(model.id == 51 && model.totalAmount==0.0){
                totalPrizeFundText="-"
            }
            else if(lottery.id in 204..207){
                totalPrizeFundText=""
            } else if (AppPreferences.selectedCountry.id == 52 &&
                (model.id in 333..340 || model.id in 103..110)
            ) {
                totalPrizeFundText = "\u271D"
            }else{
                if (model.totalAmount == null) {
                    totalPrizeFundText = checkColumn(lottery.showPrizeFund)
                } else if (model.totalAmount < 0) {
                    totalPrizeFundText = checkColumn(lottery.showPrizeFund)
                }
                else{
                    totalPrizeFundText = model.totalAmount.formatPrize(model.currency, showDecimal)
                }
            }

            return totalPrizeFundText
        }

        /**
         * The first matching branch of the when decides the text, so branch order matters where
         * lottery and prize ids overlap.
         */
        private fun getPrizeText(model: PrizeItem):String{
            var prizeText = ""

            // Handle prize match config first
            val matchConfig = LotteryList.lotteries
                .find { it.id == lottery.id }
                ?.prizeMatchConfig
                ?.singleOrNull { it.prizeId == model.id }

            when {
                // Handle lotteries with specific prize match configuration
                matchConfig?.specificPrize != null -> {
                    prizeText = matchConfig.specificPrize
                }

                lottery.id == 93L && model.id == 4 -> {
                    // Only an amount of exactly -1.0 gives the marker; other amounts are formatted
                    // with a trailing cross sign.
                    prizeText = if (model.amount == -1.0) {
                        NO_DATA_MARKER
                    } else {
                        "${model.amount.formatPrize(model.currency, showDecimal)} ✝"
                    }
                }

                lottery.id == 690L && model.id == 394 -> {
                    prizeText = "£10K p/m for life*"
                }

                lottery.id == 690L && model.id == 10 -> {
                    prizeText = "£10K p/m for a year"
                }

                lottery.id == 392L && model.id == 472 -> {
                    prizeText= "$1k a day for life*"
                }

                lottery.id == 392L && model.id == 10 ->{
                    prizeText= "$25k a year for life*"
                }

                // Games with "Free Play/Ticket" prizes
                lottery.id == 68L && model.id == 546 -> {
                    prizeText="Free Ticket"
                }

                lottery.id == 81L && model.id == 27 -> {
                    prizeText="Free Play"
                }

                (lottery.id == 17L || lottery.id == 415L || lottery.id == 439L) && model.id == 4 -> {
                    prizeText="Free Ticket"
                }

                lottery.id == 2L && model.id ==27 -> {
                    // toInt() truncates, so an amount of 5.9 shows the currency followed by 5 plus
                    // the free ticket text, and any amount below 1 shows only "Free Ticket".
                    prizeText=if(model.amount.toInt() > 0) "${model.currency}${model.amount.toInt()} + Free Ticket" else "Free Ticket"
                }

                lottery.id == 696L && model.id in listOf(606, 607, 608, 609, 415) -> {
                    prizeText="Free Ticket"
                }

                lottery.id == 13L && model.id == 250 -> {
                    prizeText="Xtra Ticket Wins $2"
                }

                lottery.id == 467L && model.id == 346 -> {
                    prizeText="$1,000 a day for life*"
                }

                lottery.id == 467L && model.id == 10 -> {
                    prizeText="$1,000 a week for life*"
                }

                lottery.id == 740L && (model.id == 474 || model.id == 475) -> {
                    prizeText="Free Bet"
                }
                lottery.id == 330L && (model.id == 174 || model.id == 27) -> {
                    prizeText="Free Ticket"
                }
                (lottery.id == 10L || lottery.id == 771L) && model.id == 27 -> {
                    prizeText="Free Ticket"
                }
                (lottery.id == 10L || lottery.id == 771L) && model.id == 600 -> {
                    prizeText="Xtra Ticket Wins Free Ticket"
                }

                (lottery.id == 13L || lottery.id == 78L) && model.id == 250 -> {
                    prizeText="Xtra Ticket Wins Free Ticket"
                }

                // Default prize amount handling
                else -> {
                    // Default path: the lottery range 204..207 blanks the cell, any negative
                    // amount gives the no-data text, and prize id 51 in lotteries 8, 45 and 46
                    // gets a trailing asterisk.
                    prizeText=when {
                        lottery.id in 204..207 -> ""
                        model.amount < 0 -> getNoDataString()
                        model.id == 51 && (lottery.id == 8L || lottery.id == 45L || lottery.id == 46L) ->
                            "${model.amount.formatPrize(model.currency, showDecimal)}*"

                        else -> model.amount.formatPrize(model.currency, showDecimal)
                    }
                }
            }
            return prizeText
        }
    }


    /**
     * Both callbacks compare whole items with ==, so a changed item is treated as a removal plus
     * an insertion. Matched pairs always report equal contents.
     */
    private class PrizeDiffUtil(
        private val oldItems: List<PrizeItem>,
        private val newItems: List<PrizeItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition] == newItems[newItemPosition]

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    inner class TotalViewHolderProvider(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer, ViewHolderProvider<PrizeItem> {
        /**
         * Same width split as the prize rows, except the title always takes one column width when
         * four or fewer columns are shown.
         */
        init {
            var columnCount = lottery.columnCount()
            if (showWinnersColumn) columnCount++
            val displayMetrics = DisplayMetrics()
            (containerView.context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            val columnWidth = (displayMetrics.widthPixels/columnCount)


            // Set before the width split; with four or fewer columns it is replaced by 0 or by the
            // column width below.
            totalLocalWinners.layoutParams = totalLocalWinners.layoutParams.apply { width = winnersColWidth }
            if(columnCount <=4){
                footerConstraint.layoutParams = footerConstraint.layoutParams.apply { width=displayMetrics.widthPixels }
                totalTitle.layoutParams = totalTitle.layoutParams.apply { width=columnWidth }
                if(!lottery.showPrize){
                    totalPrize.visibility=View.GONE
                    totalPrize.layoutParams = totalPrize.layoutParams.apply { width=0 }
                }
                else{
                    totalPrize.layoutParams = totalPrize.layoutParams.apply { width=columnWidth }
                }

                if(!lottery.showPrizeFund){
                    totalPrizeFund.visibility=View.GONE
                    totalPrizeFund.layoutParams = totalPrizeFund.layoutParams.apply { width=0 }
                }
                else{
                    totalPrizeFund.layoutParams = totalPrizeFund.layoutParams.apply { width=columnWidth }
                }

                if(!lottery.showWinners){
                    totalLocalWinners.visibility= View.GONE
                    totalLocalWinners.layoutParams = totalLocalWinners.layoutParams.apply { width=0 }
                }
                else{
                    totalLocalWinners.layoutParams = totalLocalWinners.layoutParams.apply { width=columnWidth }
                }
                // These logs run in init, before bind, so the texts they print are whatever the
                // inflated layout holds.
                Log.d("WidthCalculations", "${totalTitle?.layoutParams?.width}, ${totalPrize?.layoutParams?.width}, ${totalLocalWinners?.layoutParams?.width}, " +
                        "${totalPrizeFund?.layoutParams?.width}, ${totalWinners?.layoutParams?.width}")

                Log.d("WidthCalculations", "${totalTitle?.isVisible()}, ${totalPrize?.isVisible()}, ${totalLocalWinners?.isVisible()}, " +
                        "${totalPrizeFund?.isVisible()}, ${totalWinners?.isVisible()}")
                Log.d("WidthCalculations", "${totalTitle?.text}, ${totalPrize?.text}, ${totalLocalWinners?.text}, " +
                        "${totalPrizeFund?.text}, ${totalWinners?.text}")
            }

        }
        /**
         * Winners and prize fund fall back to checkColumn on null or negative values, as in the
         * prize rows.
         */
        override fun bind(model: PrizeItem) {
            when {
                model.winners == null -> totalLocalWinners.text = checkColumn(lottery.showWinners)
                model.winners < 0 -> totalLocalWinners.text =  checkColumn(lottery.showWinners)
                else -> totalLocalWinners.text= formatWinners(model.winners)
            }

            when{
                model.totalAmount== null -> totalPrizeFund.text =  checkColumn(lottery.showPrizeFund)
                model.totalAmount<0 -> totalPrizeFund.text=  checkColumn(lottery.showPrizeFund)
                else -> totalPrizeFund.text=  model.totalAmount.formatPrize(model.currency,showDecimal)
            }

            // not to display combined Total Winners
            if (model.totalWinners == null){
                return
            }

            when {
                // A negative total shows "-" even when the row is also a rollover, since this
                // branch is checked first.
                model.totalWinners!! < 0  -> totalWinners.text = "-"
                model.rollover -> {
                    // The bold style is added to the current typeface; nothing in bind sets it
                    // back for later rows.
                    totalWinners.setTypeface(totalWinners.typeface, Typeface.BOLD)
                    totalWinners.text = containerView.resources.getString(R.string.screens_drawDetail_rollover)
                }
                else -> totalWinners.text= formatWinners(model.totalWinners)
            }
            totalWinners.makeVisible()
        }
    }

    /**
     * Groups thousands using the default locale's separators with no decimals, so 1234567.0
     * becomes "1,234,567" in an English locale. Fractions are rounded with DecimalFormat's default
     * half-even mode, so 2.5 gives "2".
     */
    private fun formatWinners(winners: Double?): String {
        return DecimalFormat("#,###").format(winners)
    }


    /**
     * Each call also makes pendingValsView visible, so any row showing no-data text reveals it.
     * The listed country ids combined with lottery 379 get a dagger instead of NO_DATA_MARKER.
     */
    fun getNoDataString(): String {
        pendingValsView.visibility = View.VISIBLE
        return if (listOf(19, 15, 11, 16, 17,22).contains(AppPreferences.selectedCountry.id)
            && lottery.id == 379L) {
            "†"
        } else {
            NO_DATA_MARKER
        }
    }

    /**
     * A shown column with missing data gets the no-data text; a hidden column gets an empty string
     * and leaves pendingValsView as it is.
     */
    fun checkColumn(column: Boolean) : String {
        return if(column) getNoDataString() else ""
    }

}
