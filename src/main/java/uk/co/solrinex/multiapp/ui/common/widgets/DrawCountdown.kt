package uk.co.solrinex.multiapp.ui.common.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.db.entities.NextJackpotEntity
import uk.co.solrinex.multiapp.data.local.db.entities.TicketEntity
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.util.formatPrize
import uk.co.solrinex.multiapp.util.openInBrowser
import uk.co.solrinex.multiapp.util.visibleIf

/**
 * The banner under a lottery's latest result: the time left to its next draw, counting down each
 * second, its next jackpot, and a button to the lottery's ticket page.
 */
class DrawCountdown @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private val countdownText: TextView
    private val jackpotText: TextView
    private val actionButton: RoundedButton
    private var ticking: Disposable? = null
    private var drawTime: Long? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.widget_draw_countdown, this, true)
        countdownText = findViewById(R.id.countdownText)
        jackpotText = findViewById(R.id.jackpotText)
        actionButton = findViewById(R.id.actionButton)
    }

    /**
     * [drawCountdown] is the time left to the next draw in seconds, as the results server sends it; [nextJackpot], when
     * known, is shown in the lottery's decimal style.
     */
    fun initialise(lottery: Lottery, drawCountdown: Long, nextJackpot: NextJackpotEntity?) {
        drawTime = System.currentTimeMillis() + drawCountdown * 1000
        startTicking()

        jackpotText.visibleIf(nextJackpot != null)
        nextJackpot?.let {
            jackpotText.text = context.getString(
                R.string.draw_countdown_next_jackpot,
                it.value.formatPrize(it.currency, lottery.useDecimalPlaces)
            )
        }
    }

    /**
     * The button opens the ticket's page; it shows only for an active ticket and when such links
     * are not [disabled].
     */
    fun bindActionButton(ticket: TicketEntity?, disabled: Boolean) {
        actionButton.visibleIf(ticket != null && ticket.active && !disabled)
        ticket?.let {
            actionButton.text = it.label ?: context.getString(R.string.draw_countdown_buy_ticket)
            actionButton.setOnClickListener { _ -> Uri.parse(it.url).openInBrowser(context) }
        }
    }

    private fun startTicking() {
        ticking?.dispose()
        val drawTime = drawTime ?: return
        showTimeLeft(drawTime - System.currentTimeMillis())
        ticking = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showTimeLeft(drawTime - System.currentTimeMillis()) }
    }

    private fun showTimeLeft(millis: Long) {
        countdownText.text = if (millis <= 0) {
            ticking?.dispose()
            context.getString(R.string.draw_countdown_drawing)
        } else {
            val seconds = millis / 1000
            val days = seconds / 86400
            val time = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60)
            context.getString(R.string.draw_countdown_next_draw, if (days > 0) "${days}d $time" else time)
        }
    }

    // A recycled card's banner leaves and rejoins the window without a new initialise.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startTicking()
    }

    override fun onDetachedFromWindow() {
        ticking?.dispose()
        super.onDetachedFromWindow()
    }
}
