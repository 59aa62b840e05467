/*
 * Shows a reorderable list of lotteries, each row with a name, a flag and an on/off switch, built
 * on DragItemAdapter with the row's reorder view as the drag handle. Each row's switch flips the
 * selected flag on the shared item objects held in itemList, and refuses to leave none selected.
 * getSelection reads the same itemList afterwards, so both selection and current row order shape
 * its result.
 */
package uk.co.solrinex.multiapp.ui.onboarding.lottery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.woxthebox.draglistview.DragItemAdapter

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_lottery_list.*

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.LotterySelectionItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.inflate

class LotteryListAdapter(
    items: List<LotterySelectionItem>
) : DragItemAdapter<LotterySelectionItem, LotteryListAdapter.LotteryListViewHolder>() {

    init {
        setItemList(items)
    }

    inner class LotteryListViewHolder(override val containerView: View) :
        DragItemAdapter.ViewHolder(containerView, R.id.reorder, false), LayoutContainer,
        ViewHolderProvider<LotterySelectionItem> {

        override fun bind(model: LotterySelectionItem) {
            lotteryName.text = model.lottery.localisedName()
            country.setImageResource(model.lottery.getSpecificFlag())
            active.isChecked = model.selected

            // The switch has already flipped its own checked state on click, so the model is
            // toggled first and then every item is checked for any still selected.
            active.setOnClickListener {
                model.selected = !model.selected
                val selectedLotteries = itemList.filter { it.selected }
                // At least one lottery has to stay selected
                if (selectedLotteries.isEmpty()) {
                    model.selected = true
                    active.isChecked = true
                    Toast.makeText(
                        containerView.context,
                        containerView.context.resources.getString(R.string.screens_choosen_you_must_select_at_least_one_lottery),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LotteryListViewHolder {
        return LotteryListViewHolder(parent.inflate(R.layout.item_lottery_list, false))
    }

    override fun onBindViewHolder(holder: LotteryListViewHolder, position: Int) {
        // DragItemAdapter does its own binding before the row's content is filled in.
        super.onBindViewHolder(holder, position)
        holder.bind(itemList[position])
    }

    override fun getUniqueItemId(position: Int): Long {
        // The id comes from the item's stored position field rather than the adapter index, so it
        // stays with the item while rows are dragged.
        return itemList[position].position
    }

    /**
     * Indices count only selected items in current list order: A on, B off, C on gives
     * [(A,0),(C,1)].
     */
    fun getSelection(): List<Pair<Lottery, Int>> {
        return itemList
            .filter { it.selected }
            .mapIndexed { index, selectedLottery -> selectedLottery.lottery to index }
    }

}
