/*
 * Shows one prize table per lottery, each with a coloured header, a title and a one-column list of
 * raffle codes. bind filters the shared balls list by the lottery's id, runs the result through
 * raffleCodeCalculator and hands it to a RaffleTicketAdapter. The title starts as the localised
 * name and is rewritten each time the prizes LiveData emits while viewLifecycleOwner is active,
 * with the first prize's display text appended. prizes is public and shared by every row, so one
 * value change reaches the observers of all bound rows.
 */
package uk.co.solrinex.multiapp.ui.draw.detail

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_raffles_prizes.view.*
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.db.entities.ResultRaffleEntity
import uk.co.solrinex.multiapp.data.model.items.PrizeItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.getPrizeDisplay
import uk.co.solrinex.multiapp.util.inflate

/**
 * balls holds the codes of every lottery in the list, and each row keeps only its own by lottery
 * id.
 */
class RaffleAdapter(
    private val lotteries: List<Lottery>,
    private val balls: List<ResultRaffleEntity>,
    private var viewLifecycleOwner: LifecycleOwner
) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * A single LiveData for the whole adapter, so every row's title reads the same first prize
     * record.
     */
    var prizes: MutableLiveData<List<PrizeItem>> = MutableLiveData()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return RaffleTableViewHolderProvider(parent.inflate(R.layout.layout_raffles_prizes, false))
    }

    /**
     * One table per lottery, so the row count follows lotteries and not balls.
     */
    override fun getItemCount(): Int {
        return lotteries.size
    }

    /**
     * The cast holds because only RaffleTableViewHolderProvider is ever created.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as RaffleTableViewHolderProvider).bind(lotteries[position])
    }

    inner class RaffleTableViewHolderProvider(override val containerView: View) :
        ViewHolder(containerView), LayoutContainer, ViewHolderProvider<Lottery> {
        override fun bind(model: Lottery) {
            // Keeps the codes whose lotteryId equals this row's id; none match gives an empty
            // inner list.
            val raffleBalls = balls.filter { it.lotteryId == model.id }
            // resultBallColour goes to ContextCompat.getColor, so it must be a colour resource id.
            containerView.prizeHeader.setBackgroundColor(
                ContextCompat.getColor(
                    containerView.context,
                    model.resultBallColour
                )
            )
            containerView.raffleTitle.text = model.localisedName()
            containerView.raffleRecycler.apply {
                // A single span makes the grid lay the codes out as one column.
                layoutManager = GridLayoutManager(context, 1)
                adapter = RaffleTicketAdapter(raffleCodeCalculator(raffleBalls))
                // Tied to viewLifecycleOwner, the observer only gets values while that owner is at
                // least started, and is removed when it is destroyed.
                this@RaffleAdapter.prizes.observe(this@RaffleAdapter.viewLifecycleOwner) {
                    var prizeDisplay = model.localisedName()
                    // prizeIds is only logged, and the title does not depend on it.
                    val prizeIds = prizes.value?.map { it.id }
                    Log.d("PrizeIDs", prizeIds.toString())
                    // Only the first record counts; a null value or an empty list leaves the title
                    // as the bare name.
                    val prizeRecord = prizes.value?.firstOrNull()
                    if (prizeRecord != null) {
                        Log.d("PrizeIDs", prizeRecord.id.toString())
                        // With name "X" the title becomes "X - " followed by getPrizeDisplay's
                        // text for this lottery id, 149, amount, currency and decimal flag.
                        prizeDisplay += " - " +
                                getPrizeDisplay(
                                    model.id,
                                    149,
                                    prizeRecord.amount,
                                    prizeRecord.currency,
                                    model.useDecimalPlaces
                                )
                    }
                    containerView.raffleTitle.text = prizeDisplay
                }
            }
        }
    }
    fun fetchPrizes(){
    }

    // Short codes are paired up: each even-indexed code gets the following code appended.
    fun raffleCodeCalculator(balls: List<ResultRaffleEntity>): List<ResultRaffleEntity>{
        val raffleBalls = mutableListOf<ResultRaffleEntity>()
        // Only the first code's length decides the branch; an empty list gives 0, the loop runs on
        // nothing and an empty list comes back.
        val codeLength = balls.firstOrNull()?.value?.length ?: 0

        // When the first code has 10 or more characters, no pairing is done.
        if (codeLength < 10) {
            // Each step reads the next code as given. "A1","B2","C3" give "A1    B2","C3": odd
            // indexes are dropped, and an odd count leaves the last code alone.
            balls.forEachIndexed { index, code ->
                val rightCode = if (balls.lastIndex != index) {
                    "    ${balls[index+1].value}"
                } else {""}

                // Writes copies, so the passed entities keep their codes for the next bind.
                if (index%2 == 0) { raffleBalls.add(code.copy(value = "${code.value}$rightCode")) }

            }
        } else {
            // Returns the passed list itself, not a copy.
            return balls
        }
        // toList hands back a read-only list built from the mutable builder.
        return raffleBalls.toList()
    }
}
