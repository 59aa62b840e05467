/*
 * Loads everything the draw detail screen shows for one result and publishes it through LiveData
 * fields. loadData runs in one coroutine that reads the result, jackpot, prizes, machine, ball set
 * and extra figures from LotteryRepository. When the lottery has raffles, it fills either
 * childResults or rafflesResults and rafflePrizes. Then it rebuilds the shared
 * additionalInformation list and posts a ResultDetailItem, followed by isDisabled. The banner
 * advert is chosen once from init and stored in a plain property, so readers see the default until
 * that coroutine finishes.
 */
package uk.co.solrinex.multiapp.ui.draw.detail

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch
import uk.co.solrinex.BuildConfig
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.db.entities.ResultRaffleEntity
import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.enums.NumberType
import uk.co.solrinex.multiapp.data.model.items.AdditionalInformationItem
import uk.co.solrinex.multiapp.data.model.items.HomeAdapterItem
import uk.co.solrinex.multiapp.data.model.items.PrizeItem
import uk.co.solrinex.multiapp.data.model.items.ResultDetailItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.model.lottery.LotteryList
import uk.co.solrinex.multiapp.data.repositories.AdRepository
import uk.co.solrinex.multiapp.data.repositories.HelloRepository
import uk.co.solrinex.multiapp.data.repositories.LotteryRepository
import uk.co.solrinex.multiapp.util.toPrizeItem

class DrawDetailViewModel @Inject constructor(
    private val helloRepository: HelloRepository,
    private val lotteryRepository: LotteryRepository,
    private val adRepository: AdRepository
) : ViewModel() {

    private val tag = "DrawDetailViewModel"

    private val disposables = CompositeDisposable()
    /**
     * Rebuilt by each loadData call, and the same instance is handed to every ResultDetailItem, so
     * a later call also changes the list held by an earlier item.
     */
    private val additionalInformation = ArrayList<AdditionalInformationItem>()

    val result = MutableLiveData<ResultDetailItem>()

    val rafflesResults = MutableLiveData<List<ResultRaffleEntity>>()
    val rafflePrizes = MutableLiveData<List<PrizeItem>>()
    val childResults = MutableLiveData<List<ResultWithBalls>>()
    /**
     * Default banner with empty url and source; it stays in place when loadAdvert finds nothing to
     * show.
     */
    var advert: HomeAdapterItem.BannerAdItem = HomeAdapterItem.BannerAdItem(1, "", "")
    val isDisabled = MutableLiveData<Boolean>()

    init {
        loadAdvert(helloRepository)
    }

    fun loadData(lottery: Lottery, resultId: Long, revisionId: Long) {
        viewModelScope.launch {
            val resultBallsEntity = lotteryRepository.getResult(resultId)
            val lastUpdated = resultBallsEntity.result.lastUpdated ?: Date()
            // If no jackpot is found for this revision, a second lookup is made with an extra
            // argument of 1; jackpot can still end up null.
            val jackpot =
                lotteryRepository.getResultJackpot(resultId, revisionId) ?: lotteryRepository.getResultJackpot(resultId, revisionId, 1)

            val resultBalls = lotteryRepository.getResult(resultId)

            // Prizes for the selected country, falling back to the local group
            val localPrizes: MutableList<PrizeItem> =
                lotteryRepository.getPrizes(resultId, AppPreferences.selectedCountry.id, revisionId).let {
                    if (it.isEmpty())
                        lotteryRepository.getPrizes(resultId, BuildConfig.localGroupID, revisionId)
                    else
                        it
                }.toPrizeItem().toMutableList().also { Log.d("LocalPrizes", "$it, 65") }


            val nationalPrizes: MutableList<PrizeItem> =
                lotteryRepository.getPrizes(resultId, 1, revisionId).toPrizeItem().toMutableList()

            // A missing machine or ball set id becomes -1 for the lookup; a null entity later
            // yields no information row.
            val machineEntity = lotteryRepository.getMachine(resultBalls.result.machineId ?: -1)
            val ballSetEntity = lotteryRepository.getBallset(resultBalls.result.ballSetId ?: -1)

            val informationAdditional = lotteryRepository.getResultInformation(resultId, revisionId)

            if (lottery.raffles.isNotEmpty()) {
                var hasNoBallSets = true
                // Child results are used if any raffle in LotteryList.raffles has at least one
                // ball set; otherwise raffle rows and their prizes are posted.
                for (raffle in LotteryList.raffles) {
                    if (raffle.ballSets.isNotEmpty()) {
                        hasNoBallSets = false
                    }
                }

                if (!hasNoBallSets) {
                    val raffleResults: List<ResultWithBalls> = lotteryRepository.getChildrenFromResult(
                        resultId, revisionId, lottery.raffles
                    ).distinct()
                    childResults.postValue(raffleResults)
                } else {
                    val raffles = lotteryRepository.getRafflesFromResult(resultId, revisionId)
                    rafflesResults.postValue(raffles)
                    // Prizes are read only for the first raffle row; with no rows, the revision is
                    // 0 and rafflePrizes receives null.
                    val id = raffles.firstOrNull()?.resultId
                    val raffleRevision = if (id == null)
                        0L
                    else
                        lotteryRepository.getResult(id).result.revisionId ?: 0L

                    Log.d("RaffleID", "$id, $raffleRevision")

                    val rPrizes = if (id == null)
                        null
                    else
                        lotteryRepository.getPrizes(id, AppPreferences.selectedCountry.id, raffleRevision).let {
                            if (it.isEmpty())
                                lotteryRepository.getPrizes(id, 1, raffleRevision)
                            else
                                it
                        }.toPrizeItem()

                    rafflePrizes.postValue(rPrizes)
                }
            }

            // Cleared before rows are added, so repeated calls don't duplicate rows.
            additionalInformation.clear()

            // Headers given as string resource ids
            resultBalls.result.drawNumber?.let {
                // The header is the resource id written as a decimal string, and the true flag
                // tells the reader to resolve it; for example, draw number 1234 becomes the value
                // "1,234".
                addAdditionalInformation(
                    R.string.screens_drawDetail_drawNumber.toString(), formatAdditionalInformationValue(
                        it.toDouble(), NumberType.NumberInteger, null
                    ), true
                )
            }

            addAdditionalInformation(R.string.screens_drawDetail_ballSet.toString(), ballSetEntity?.name, true)
            addAdditionalInformation(R.string.screens_drawDetail_machine.toString(), machineEntity?.name, true)

            // Rows from the repository follow in ascending sort order, after the draw number, ball
            // set and machine rows, with plain-text headers.
            informationAdditional.sortedBy { it.sort }.forEach {
                addAdditionalInformation(
                    it.header, formatAdditionalInformationValue(it.value, it.type, it.currency), false
                )
            }

            result.postValue(
                ResultDetailItem(
                    lottery, resultBalls, jackpot, localPrizes, nationalPrizes, additionalInformation, lastUpdated
                )
            )

            isDisabled.postValue(helloRepository.isDisabled())
        }
    }

    fun loadAdvert(repo: HelloRepository) {
        // Not disabled: the draw-detail ad is used, or "admob" with an empty url when there is no
        // ad but AdMob exists. Disabled: only an AdMob banner can replace the default.
        viewModelScope.launch {
            val admob = adRepository.getAdMob()
            val disabled = repo.isDisabled()
            if (!disabled) {
                val ad = adRepository.getDrawDetailAd()
                advert = HomeAdapterItem.BannerAdItem(
                    1, ad?.url ?: "", if (ad == null && admob != null) "admob" else ad?.source ?: ""
                )
            } else if (admob != null) {
                advert = HomeAdapterItem.BannerAdItem(
                    1, "", "admob"
                )
            }
        }
    }

    private fun formatAdditionalInformationValue(
        value: Double, type: NumberType, currency: String?
    ): String {
        // Examples: 1234.5 as NumberDecimal gives "1,234.50", and with currency "£" as
        // CurrencyDecimal gives "£1,234.50"; 1234.6 as NumberInteger rounds to "1,235".
        return when (type) {
            NumberType.CurrencyDecimal -> currency + DecimalFormat("#,###.00").format(value)
            NumberType.NumberDecimal -> DecimalFormat("#,###.00").format(value)
            NumberType.NumberInteger -> DecimalFormat("#,###").format(value)
        }
    }

    private fun addAdditionalInformation(header: String, value: Any?, usingResourceIds: Boolean) {
        // A null value adds no row at all, so a missing ball set or machine name leaves its header
        // out.
        value?.let { additionalInformation.add(AdditionalInformationItem(header, it.toString(), usingResourceIds)) }
    }

    override fun onCleared() {
        // Coroutines in viewModelScope are cancelled by the framework. The disposable container is
        // emptied here, before the superclass runs.
        disposables.clear()
        super.onCleared()
    }
}
