/*
 * Turns a scanned ticket URL into display items for a result screen, and chooses a banner advert.
 * checkTicket runs the request on the io scheduler and maps each draw and its lines into
 * TicketScannerResultItem objects. It posts them to result on the main thread. Any failure posts
 * an empty list, except a 401, which refreshes the hello and calls checkTicket again with the
 * retry count raised. All Rx subscriptions share one CompositeDisposable that onCleared clears,
 * while loadAdvert runs from init in viewModelScope.
 */
package uk.co.solrinex.multiapp.ui.scanner.result

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.model.items.HomeAdapterItem
import uk.co.solrinex.multiapp.data.model.items.TicketScannerResultDrawItem
import uk.co.solrinex.multiapp.data.model.items.TicketScannerResultItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.repositories.AdRepository
import uk.co.solrinex.multiapp.data.repositories.HelloRepository
import uk.co.solrinex.multiapp.data.repositories.TicketRepository
import uk.co.solrinex.multiapp.util.toResultDate

class TicketScannerResultViewModel @Inject constructor(
    private val ticketRepository: TicketRepository,
    private val helloRepository: HelloRepository,
    val adRepository: AdRepository
) : ViewModel() {
    private val tag = "TicketScannerResultVM"
    private val disposables = CompositeDisposable()
    /**
     * This empty default stays in place until the loadAdvert coroutine finishes, so anything that
     * reads advert before then sees an empty url and source.
     */
    var advert = HomeAdapterItem.BannerAdItem(position = 1, url = "", source = "")
    init {
        loadAdvert(helloRepository)
    }
    /**
     * retries counts reauth attempts already made; outside callers leave it at 0.
     */
    fun checkTicket(
        context: Context, url: String, retries: Int = 0
    ) {
        Log.i("TICKETCHECK", "ticket check making request")
        disposables.add(
            ticketRepository.checkTicket(HelloRepository.getUserAgent(context), url)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {
                        Log.i("TICKETCHECK", "Ticket Response Received")
                        val data = ArrayList<TicketScannerResultItem>()
                        // single throws if no Lottery, or more than one, has the response's
                        // lotteryId.
                        val lottery = Lottery.values().single { l -> l.id == it.lotteryId }
                        data.addAll(it.draws.map { draw ->
                            val drawNumber = DecimalFormat("#,###").format(draw.drawNumber ?: 0)
                            val date =
                                draw.resultDate.toResultDate(lottery.showTimeForResults)
                            val lines = draw.lines.map { line ->
                                val isBalls = line.ballsInt?.isNotEmpty() ?: false
                                val balls = ArrayList<BallItem.Match>()
                                // For ball lines chequeValue stays empty; otherwise only the first
                                // ballsNonInt entry is used, so "AB12" becomes "A B 1 2" with no
                                // trailing space.
                                var chequeValue = ""
                                if (isBalls) {
                                    line.ballsInt?.forEach { ball ->
                                        balls.add(
                                            BallItem.Match(
                                                ball.match ?: false,
                                                false,
                                                value = ball.value,
                                                ballId = ball.id,
                                                lottery = lottery
                                            )
                                        )
                                    }
                                } else {
                                    // Put a space between each character of the value
                                    chequeValue = line.ballsNonInt?.first()?.value?.replace(
                                        ".(?!$)".toRegex(), "$0 "
                                    ) ?: ""
                                }
                                TicketScannerResultDrawItem(
                                    line.name,
                                    isBalls,
                                    balls,
                                    chequeValue,
                                    line.message,
                                    line.won
                                )
                            }
                            TicketScannerResultItem(
                                iconResId = lottery.getLogo(),
                                drawNumber = drawNumber,
                                drawDate = date,
                                draws = lines
                            )
                        })
                        // Each success replaces the whole list in result.
                        result.value = data
                    }, { err ->
                        Log.i("TICKETCHECK", "ticket response error")
                        // On 401 refresh the hello and retry, at most 3 times
                        val reauth = if (3 > retries && err is HttpException && err.code() == 401) {
                            // With retries starting at 0, a 401 is retried while retries is 0, 1
                            // or 2, so a fourth consecutive 401 falls through to the empty result.
                            Log.i("TICKETCHECK", "Making reauth Hello")
                            disposables.add(helloRepository.getRemoteHello(
                                context, Date()
                            ).subscribeOn(Schedulers.io()).map { hello ->
                                helloRepository.mapHello(hello)
                                // mapHello runs on the io thread for its effect, and the hello
                                // passes on unchanged.
                                hello
                            }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                                // The retry reuses the same context and url and adds one to
                                // retries, so the count carries across the recursive calls.
                                checkTicket(context, url, retries + 1)
                            }, {
                                // No hello, no retry: the check has failed.
                                result.value = emptyList()
                                Log.e(tag, "Error checking ticket", it)
                            }))
                            // Returning true leaves the outcome to the reauth chain, so the block
                            // below does not post an empty list while the retry is pending.
                            true
                        } else false
                        if (!reauth) {
                            result.value = emptyList()
                            Log.e(tag, "Error checking ticket", err)
                        }
                    })
        )
    }
    /**
     * result holds no value until the first check finishes; after that, an empty list means the
     * check failed.
     */
    val result = MutableLiveData<List<TicketScannerResultItem>>()

    override fun onCleared() {
        // Clearing disposes of pending ticket and hello subscriptions, so no callback writes to
        // result after the ViewModel is gone.
        disposables.clear()
    }
    fun loadAdvert(repo: HelloRepository) {
        viewModelScope.launch{
            // When the repository reports disabled, advert keeps its empty default.
            if(repo.isDisabled()) return@launch
            val scannerAd = adRepository.getScannerAd()
            val url = scannerAd?.url ?: ""
            var source = scannerAd?.source ?: ""
            val adMob = adRepository.getAdMob()
            // "admob" is chosen only when there is no scanner ad but an AdMob config exists; the
            // url stays empty in that case.
            if (scannerAd == null && adMob != null) {
                source = "admob"
            }
            // With no scanner ad and an AdMob config, this gives url "" and source "admob".
            advert = HomeAdapterItem.BannerAdItem(position = 1, url = url, source = source)
        }
    }
}
