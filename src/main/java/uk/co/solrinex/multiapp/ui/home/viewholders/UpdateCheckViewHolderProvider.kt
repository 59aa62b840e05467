package uk.co.solrinex.multiapp.ui.home.viewholders

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.extensions.LayoutContainer
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.HomeAdapterItem.UpdateCheckItem
import uk.co.solrinex.multiapp.ui.common.widgets.RoundedButton

class UpdateCheckViewHolderProvider(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer, ViewHolderProvider<UpdateCheckItem> {

    /**
     * The running tick subscription for this holder, stopped on each bind and replaced when the
     * item has a date.
     */
    var active: Disposable? = null
    // Ticks every second to refresh the relative "last updated" text
    val subscription = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .subscribeOn (Schedulers.io ())
            .observeOn (AndroidSchedulers.mainThread())
    override fun bind (model: UpdateCheckItem) {
        // Disposing first stops a recycled holder from running two timers that write the same
        // text, or an earlier item's timer writing into this one.
        active?.dispose()
        model.lastUpdatedDate?.let {
            active = subscription
                .subscribe({
                    // Minimum resolution of a second, so an update 90 seconds old shows as "1
                    // minute ago" and one 30 seconds old as "30 seconds ago".
                    containerView.findViewById<TextView>(R.id.lastUpdated).text = DateUtils.getRelativeTimeSpanString(model.lastUpdatedDate.time,
                    System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS
                )}, {it.printStackTrace()})
        }
        // Set whether or not a date exists, so the check button always works.
        containerView.findViewById<RoundedButton>(R.id.updateCheck).setOnClickListener(model.clickListener)
    }

}
