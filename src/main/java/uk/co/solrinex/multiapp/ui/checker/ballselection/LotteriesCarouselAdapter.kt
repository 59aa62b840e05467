/*
 * Binds each LotteryCarouselItem to a view that holds only its lottery's logo. The lottery's
 * localised name is set as the content description, so screen readers name the lottery.
 */
package uk.co.solrinex.multiapp.ui.checker.ballselection

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_lottery_carousel.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.LotteryCarouselItem
import uk.co.solrinex.multiapp.util.inflate

/** The lotteries to choose from, by their logos. */
class LotteriesCarouselAdapter(private val items: List<LotteryCarouselItem>) :
    RecyclerView.Adapter<LotteriesCarouselAdapter.LotteryCarouselViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LotteryCarouselViewHolder =
        LotteryCarouselViewHolder(parent.inflate(R.layout.item_lottery_carousel, false))

    /**
     * The logo and its description are set on every bind, so a recycled holder never keeps the
     * previous lottery's image.
     */
    override fun onBindViewHolder(holder: LotteryCarouselViewHolder, position: Int) {
        holder.lotteryLogo.setImageResource(items[position].lottery.getLogo())
        holder.lotteryLogo.contentDescription = items[position].lottery.localisedName()
    }

    /**
     * The holder adds nothing except LayoutContainer, which gives the synthetic lotteryLogo lookup
     * its root view.
     */
    inner class LotteryCarouselViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer
}
