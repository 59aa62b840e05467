package uk.co.solrinex.multiapp.ui.common.adapters

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_result_ball.view.*
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.util.inflate

/**
 * A row of balls (item_result_ball), filled through [differ]. The ball adapters of the checker
 * and the number generator extend it and its view holder.
 */
open class ResultBallAdapter : RecyclerView.Adapter<ResultBallAdapter.ResultBallViewHolder>() {

    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<BallItem.IBallItem>() {
        override fun areItemsTheSame(oldItem: BallItem.IBallItem, newItem: BallItem.IBallItem): Boolean =
            oldItem.ballId == newItem.ballId && oldItem.value == newItem.value

        // Equality as each item type defines it: by fields for the data classes, by identity
        // for the others, which may change in place.
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: BallItem.IBallItem, newItem: BallItem.IBallItem): Boolean =
            oldItem == newItem
    })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultBallViewHolder =
        ResultBallViewHolder(parent.inflate(R.layout.item_result_ball, false))

    override fun getItemCount(): Int = differ.currentList.size

    override fun onBindViewHolder(holder: ResultBallViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    open inner class ResultBallViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /** The item bound last. */
        lateinit var model: BallItem.IBallItem

        open fun bind(model: BallItem.IBallItem) {
            this.model = model
            containerView.resultBall.setColours(model.lottery, model.ballId, model.value)
            containerView.resultBall.setChecked(false)
        }
    }
}
