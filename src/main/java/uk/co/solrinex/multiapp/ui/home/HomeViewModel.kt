/*
 * Builds the ordered list of home cards from the hello, lottery and ad repositories and publishes
 * it through items. loadData fills a local list in viewModelScope and assigns it only at the end,
 * so observers never see a half-built list. processingResults and updates are the repository's own
 * subjects, exposed unchanged for HomeFragment to subscribe to.
 */
package uk.co.solrinex.multiapp.ui.home

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.coroutines.launch
import uk.co.solrinex.BuildConfig
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.items.HomeAdapterItem
import uk.co.solrinex.multiapp.data.model.items.HomeAdapterItem.HomeItemType
import uk.co.solrinex.multiapp.data.repositories.AdRepository
import uk.co.solrinex.multiapp.data.repositories.HelloRepository
import uk.co.solrinex.multiapp.data.repositories.LotteryRepository

class HomeViewModel @Inject constructor(
    private val lotteryRepository: LotteryRepository,
    private val helloRepository: HelloRepository,
    private val adRepository: AdRepository
) : ViewModel() {

    val items = MutableLiveData<List<HomeAdapterItem>>()

    /**
     * As a BehaviorSubject, it hands a new subscriber the current processing state at once.
     */
    val processingResults: BehaviorSubject<Boolean> = lotteryRepository.processingResults
    /**
     * As a PublishSubject, it shows a subscriber only the syncs that finish after it subscribed.
     */
    val updates: PublishSubject<Boolean> = lotteryRepository.resultUpdates

    /**
     * The cards in order: scan ticket (when allowed), messages, last updated, then the latest
     * result of each selected lottery in the user's order with the ad slots among them, or the
     * placeholder when no lottery has a result yet.
     */
    fun loadData(onUpdateCheck: View.OnClickListener) {
        viewModelScope.launch {
            val list = mutableListOf<HomeAdapterItem>()
            val hello = helloRepository.getHello()
            // The build flag and the server's hello must both allow the scanner. A null hello
            // hides the card.
            if (BuildConfig.scannerEnabled && hello?.ticketScanner == true) {
                list.add(HomeAdapterItem(HomeItemType.TICKET_SCANNER))
            }
            helloRepository.getMessages().forEach {
                list.add(HomeAdapterItem(HomeItemType.MESSAGE).apply {
                    messageItem = HomeAdapterItem.MessageItem(it.label, it.url)
                })
            }
            list.add(HomeAdapterItem(HomeItemType.UPDATE_CHECK).apply {
                // The click listener travels inside the item, all the way to the card.
                updateCheckItem = HomeAdapterItem.UpdateCheckItem(lotteryRepository.getLastUpdated(), onUpdateCheck)
            })

            // Only lotteries that are both returned by getAllIncluded and selected get a card, in
            // getAllIncluded's order.
            val selected = AppPreferences.selectedLotteries
            val results = lotteryRepository.getAllIncluded().mapNotNull { entity ->
                val lottery = selected.find { it.id == entity.id } ?: return@mapNotNull null
                // A lottery without a latest result is dropped before positions are given out, so
                // the cards' positions run 0, 1, 2 with no gaps.
                val latest = lotteryRepository.getLatestResult(lottery.id) ?: return@mapNotNull null
                Triple(lottery, entity.drawCountdown, latest)
            }.mapIndexed { position, (lottery, drawCountdown, latest) ->
                HomeAdapterItem.LatestResultItem(lottery, position, drawCountdown, latest).apply {
                    // Looked up one lottery at a time, after filtering, so only the shown cards
                    // cost these calls.
                    nextJackpot = lotteryRepository.getNextJackpot(lottery.id)
                    ticket = lotteryRepository.getTicket(lottery.id)
                }
            }
            // The placeholder stands in for the result cards when there are none.
            if (results.isEmpty()) {
                list.add(HomeAdapterItem(HomeItemType.PLACEHOLDER).apply {
                    placeholderItem = HomeAdapterItem.PlaceholderItem(R.drawable.ic_app_notification_icon)
                })
            }

            // An ad at position "pN" follows the Nth result card.
            val ads = adRepository.getBannerAds().map {
                // The first character is dropped and the rest is parsed. For example, "p2" gives
                // 2. A string that does not parse, including an empty one, gives 1.
                HomeAdapterItem.BannerAdItem(it.position.drop(1).toIntOrNull() ?: 1, it.url, it.source)
            }
            results.forEach { result ->
                list.add(HomeAdapterItem(HomeItemType.RESULT).apply { resultItem = result })
                // Result positions start at 0 and ad positions at 1, hence the +1. For example, ad
                // 2 follows the second result card. Several ads with the same position all follow
                // it, in repository order.
                ads.filter { it.position == result.position + 1 }.forEach { list.add(bannerAd(it)) }
            }
            // Ads numbered beyond the result cards go at the end. With no results, every ad from 1
            // up lands here. An ad parsed to 0 or below matches neither rule and is not added.
            ads.filter { it.position > results.size }.forEach { list.add(bannerAd(it)) }

            // Assigned on the main thread, where viewModelScope runs.
            items.value = list
        }
    }

    /**
     * Wraps an ad in its card item, used by both placement rules above.
     */
    private fun bannerAd(ad: HomeAdapterItem.BannerAdItem) =
        HomeAdapterItem(HomeItemType.BANNER_AD).apply { bannerAdItem = ad }
}
