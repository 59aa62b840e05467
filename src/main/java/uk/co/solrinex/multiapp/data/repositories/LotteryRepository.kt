/*
 * Keeps the local lottery, configuration and result tables in step with the server and serves them
 * to the app. synchronize runs the cycle on the IO dispatcher. It sends a hello through
 * HelloRepository, then a config call for lotteries lacking a revision, then a results call for
 * new or changed results, storing each batch in a transaction. Calls failing with HTTP 401 pass
 * through withReauth, which sends a fresh hello before retrying. processingResults and
 * resultUpdates report each sync to observers, and AppPreferences keeps the last sync time and the
 * user's lottery order.
 */
package uk.co.solrinex.multiapp.data.repositories

import android.content.Context
import android.util.Log
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uk.co.solrinex.BuildConfig
import uk.co.solrinex.multiapp.data.local.db.AppDatabase
import uk.co.solrinex.multiapp.data.local.db.entities.BallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.BallSetEntity
import uk.co.solrinex.multiapp.data.local.db.entities.GroupEntity
import uk.co.solrinex.multiapp.data.local.db.entities.InformationTypeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.LocationEntity
import uk.co.solrinex.multiapp.data.local.db.entities.LotteryEntity
import uk.co.solrinex.multiapp.data.local.db.entities.MachineEntity
import uk.co.solrinex.multiapp.data.local.db.entities.NextJackpotEntity
import uk.co.solrinex.multiapp.data.local.db.entities.PrizeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.PrizeTypeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultBallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultInformationEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultJackpotEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultRaffleEntity
import uk.co.solrinex.multiapp.data.local.db.entities.RevisionEntity
import uk.co.solrinex.multiapp.data.local.db.entities.TicketEntity
import uk.co.solrinex.multiapp.data.local.db.views.BallWithLottery
import uk.co.solrinex.multiapp.data.local.db.views.JackpotWithCurrency
import uk.co.solrinex.multiapp.data.local.db.views.PrizeWithType
import uk.co.solrinex.multiapp.data.local.db.views.ResultInformationWithType
import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.remote.response.ConfigResponse
import uk.co.solrinex.multiapp.data.remote.response.ResultResponse
import uk.co.solrinex.multiapp.data.remote.services.WebService
import uk.co.solrinex.multiapp.util.EncryptionHelper

@Singleton
class LotteryRepository @Inject
constructor(private val db: AppDatabase,
            private val webService: WebService,
            private val encryptionHelper: EncryptionHelper,
            private val helloRepository: HelloRepository) {

    private val tag = "LotteryRepository"

    /** True while a sync runs. */
    val processingResults: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /** After each sync: whether results were added or changed. */
    val resultUpdates: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * The sync: hello, then config for the lotteries without a stored revision (all of them when
     * asked to resynchronize), then the results the hello lists that are not stored or were
     * updated since. Returns whether results changed; a failure is logged and gives false.
     */
    suspend fun synchronize(context: Context?, resynchronize: Boolean = false): Boolean = withContext(Dispatchers.IO) {
        // Observers see true as the sync starts; the finally block resets it whatever happens.
        processingResults.onNext(true)
        var changed = false
        try {
            // An incremental hello asks for results updated after the newest stored lastUpdated. A
            // forced resync, or no stored time, uses the epoch Date(0) so every result is listed.
            val since = (if (resynchronize) null else db.resultDao().getLastUpdated()) ?: Date(0)
            var hello = helloRepository.getRemoteHello(context, since).blockingGet()
            helloRepository.mapHello(hello)
            // The server may ask for every result again: stored ones are then fetched anew too.
            val allResults = resynchronize || hello.resynchronize?.results == true
            // If the server asks for all results after an incremental hello, a second hello from
            // the epoch gets the full list. A forced resync already used Date(0) and skips this.
            if (hello.resynchronize?.results == true && since.time != 0L) {
                hello = helloRepository.getRemoteHello(context, Date(0)).blockingGet()
                helloRepository.mapHello(hello)
            }
            val lotteries = hello.lotteries.orEmpty()

            val allConfig = resynchronize || hello.resynchronize?.configuration == true
            // With 801 and 803 listed and only 801 holding a revision, only 803 is requested,
            // unless everything must be reloaded.
            val configIds = lotteries.map { it.id }.filter { allConfig || db.revisionDao().getLatest(it) == null }
            if (configIds.isNotEmpty()) {
                // The key is read inside the lambda, so a retry after a fresh hello sends the new
                // one.
                val config = withReauth(context) {
                    webService.getConfig(encryptionHelper.getKey(), HelloRepository.encode(configIds.joinToString(",")),
                            HelloRepository.culture(), AppPreferences.selectedCountry.getCountryCode(),
                            AppPreferences.selectedCountry.region).blockingGet()
                }
                // All configs share one transaction, so a failed insert stores none of this batch.
                db.runInTransaction { config.forEach { storeConfig(it) } }
            }

            // The stored result needs its lottery id, so each result id to fetch is mapped to the
            // lottery that listed it.
            val lotteryOfResult = HashMap<Long, Long>()
            lotteries.forEach { lottery ->
                lottery.results.orEmpty().forEach { result ->
                    val stored = db.resultDao().getEntities(listOf(result.id)).firstOrNull()
                    val storedTime = stored?.lastUpdated?.time ?: -1L
                    // Missing times count as 0 from the server and -1 locally. A stored row
                    // without a time is therefore fetched again, since 0 > -1.
                    if (stored == null || allResults || (result.lastUpdated?.time ?: 0L) > storedTime) {
                        lotteryOfResult[result.id] = lottery.id
                    }
                }
            }
            if (lotteryOfResult.isNotEmpty()) {
                val results = withReauth(context) {
                    val response = webService.getResults(encryptionHelper.getKey(),
                            HelloRepository.encode(lotteryOfResult.keys.joinToString(",")),
                            AppPreferences.selectedCountry.getCountryCode(), AppPreferences.selectedCountry.region).execute()
                    // Turning a failed response into HttpException lets withReauth spot a 401; a
                    // null body counts as no results.
                    if (!response.isSuccessful) throw HttpException(response)
                    response.body().orEmpty()
                }
                db.runInTransaction {
                    // A returned result whose id was not requested has no entry in the map and is
                    // skipped.
                    results.forEach { storeResult(lotteryOfResult[it.id] ?: return@forEach, it) }
                    // Pruning in the same transaction also removes any just-stored result that is
                    // past its lottery's age limit.
                    deleteOldResults()
                }
                // True when the response held any result, even one skipped above.
                changed = results.isNotEmpty()
            }
            // Reached only when every step above succeeded, so a failed sync keeps the previous
            // time.
            AppPreferences.lastUpdated = SimpleDateFormat(LAST_UPDATED_FORMAT, Locale.UK).format(Calendar.getInstance().time)
        } catch (e: Exception) {
            // Errors are logged and not rethrown; the caller gets whatever changed held at that
            // point.
            Log.e(tag, "Sync failed", e)
        } finally {
            processingResults.onNext(false)
            // resultUpdates emits after every sync, failed ones included.
            resultUpdates.onNext(changed)
        }
        changed
    }

    /** Runs [call]; on a 401 fetches hello again and retries, at most [MAX_REAUTH] times. */
    private fun <T> withReauth(context: Context?, call: () -> T): T {
        var attempts = 0
        while (true) {
            try {
                return call()
            } catch (e: Exception) {
                // The HttpException may be the thrown exception itself or its cause.
                val http = e as? HttpException ?: e.cause as? HttpException
                // attempts passes at 0, 1 and 2, so there are up to three fresh hellos and four
                // calls. The next 401, or any other error, is rethrown.
                if (http?.code() != 401 || attempts++ >= MAX_REAUTH) throw e
                // The fresh hello is mapped like any other, replacing ads, message and flags, and
                // lists only results updated after now.
                helloRepository.mapHello(helloRepository.getRemoteHello(context, Date()).blockingGet())
            }
        }
    }

    private fun storeConfig(config: ConfigResponse) {
        // Runs inside the caller's transaction; the row check skips configs for ids the flavour
        // does not list.
        HelloRepository.addMissingLotteries(db)
        val lottery = db.lotteryDao().get(config.id) ?: return
        db.lotteryDao().update(lottery.copy(lotteryName = config.lotteryName, resultsMaxAgeDay = config.resultsMaxAgeDays))
        config.revisions.forEach { revision ->
            db.revisionDao().insert(RevisionEntity(config.id, revision.id, revision.startDate, revision.ballsInOrder, revision.multipleDrawsPerDay))
            revision.groups.forEach { group ->
                db.groupDao().insert(GroupEntity(group.id, revision.id, group.name, group.groupOrder))
                group.prizes.forEach {
                    // A prize type without a name or order is stored with an empty name and order
                    // 0.
                    db.prizeTypeDao().insert(PrizeTypeEntity(it.id, it.groupId, revision.id, it.prizeName ?: "", it.currency, it.prizeOrder ?: 0))
                }
            }
            revision.machines.forEach { db.machineDao().insert(MachineEntity(it.id, revision.id, it.name)) }
            revision.balls.forEach { db.ballDao().insert(BallEntity(it.id.toInt(), revision.id, it.name, it.quantity, it.maxValue)) }
            revision.ballSets.forEach { db.ballSetDao().insert(BallSetEntity(it.id, revision.id, it.name)) }
            revision.informationTypes.forEach {
                db.informationTypeDao().insert(InformationTypeEntity(it.id, revision.id, it.name, it.sort, it.numberType, it.groupId, it.currency))
            }
            revision.locations.forEach { db.locationDao().insert(LocationEntity(it.countryId, revision.id, it.country)) }
        }
    }

    private fun storeResult(lotteryId: Long, result: ResultResponse) {
        // Old balls are deleted first so none from an earlier version of the result remain; the
        // other child rows are inserted without a prior delete.
        db.resultDao().get(result.id)?.balls?.forEach { db.resultBallDao().delete(it) }
        db.resultDao().upsert(ResultEntity(lotteryId, result.id, result.active, result.resultDate, result.revisionId, result.drawNumber, result.ballSetId, result.machineId, result.lastUpdated))
        result.ballsInt.orEmpty().forEach { db.resultBallDao().insert(ResultBallEntity(result.id, it.id, it.value.toString(), it.drawn)) }
        result.ballsNonInt.orEmpty().forEach { db.resultRaffleDao().insert(ResultRaffleEntity(result.id, it.id, it.value, it.drawn, lotteryId)) }
        result.prizes.orEmpty().forEach {
            // A prize not yet known is stored as -1, which the prize table shows as pending.
            db.prizeDao().insert(PrizeEntity(it.id, result.id, it.groupId, it.winners ?: -1, it.amount ?: -1.0,
                    it.totalAmount ?: -1.0, it.rollover ?: 0, it.rolldown ?: 0))
        }
        result.information.orEmpty().forEach { db.resultInformationDao().insert(ResultInformationEntity(result.id, it.id, it.value)) }
        result.jackpots.orEmpty().forEach { db.resultJackpotDao().insert(ResultJackpotEntity(result.id, it.groupId, it.prizeId, it.jackpot)) }
    }

    /** Drops each lottery's results older than its resultsMaxAgeDay (when the config gives one). */
    private fun deleteOldResults() {
        db.lotteryDao().getAll().filter { it.resultsMaxAgeDay > 0 }.forEach {
            // With resultsMaxAgeDay 90 the cutoff is now minus 90 days; lotteries with 0 or less
            // are skipped by the filter.
            val before = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -it.resultsMaxAgeDay) }.time
            db.resultDao().deleteOlderThan(it.id, before)
        }
    }

    /** The flavour's lotteries the user has selected, in the user's order. */
    suspend fun getAllIncluded(): List<LotteryEntity> = withContext(Dispatchers.IO) {
        HelloRepository.addMissingLotteries(db)
        val ids = BuildConfig.Lotteries.map { it.id }
        // Selected rows outside the flavour's own ids, such as raffles, are dropped.
        db.lotteryDao().getSelected().filter { it.id in ids }
    }

    /** Selects these lotteries in this order (the Int); the flavour's others are deselected. */
    suspend fun setLotterySelection(selection: List<Pair<Lottery, Int>>) {
        withContext(Dispatchers.IO) {
            db.runInTransaction {
                HelloRepository.addMissingLotteries(db)
                BuildConfig.Lotteries.forEachIndexed { index, lottery ->
                    val order = selection.firstOrNull { it.first == lottery }?.second
                    db.lotteryDao().get(lottery.id)?.let {
                        // Unselected lotteries follow the selection. With flavour [801, 803, 805]
                        // and selection [(803, 0)], 803 gets 0, 801 gets 1 + 0 = 1 and 805 gets 1
                        // + 2 = 3.
                        db.lotteryDao().update(it.copy(selected = order != null, order = order ?: selection.size + index))
                    }
                }
            }
            // The preference keeps the selection sorted by its Int.
            AppPreferences.selectedLotteries = selection.sortedBy { it.second }.map { it.first }
        }
    }

    suspend fun getResult(resultId: Long): ResultWithBalls = withContext(Dispatchers.IO) {
        // Throws rather than returning null when the id has no stored result.
        db.resultDao().get(resultId) ?: throw NoSuchElementException("No result $resultId")
    }

    /** Newest first. */
    suspend fun getResults(lotteryId: Long): List<ResultWithBalls> = withContext(Dispatchers.IO) { db.resultDao().getResults(lotteryId) }

    suspend fun getLatestResult(lotteryId: Long): ResultWithBalls? = withContext(Dispatchers.IO) { db.resultDao().getLatest(lotteryId) }

    suspend fun getPrizes(resultId: Long, groupId: Int, revisionId: Long): List<PrizeWithType> =
            withContext(Dispatchers.IO) { db.prizeDao().get(resultId, groupId, revisionId) }

    suspend fun getResultJackpot(resultId: Long, revisionId: Long, groupId: Int = AppPreferences.selectedCountry.id): JackpotWithCurrency? =
            withContext(Dispatchers.IO) { db.resultJackpotDao().get(resultId, revisionId, groupId) }

    suspend fun getMachine(machineId: Int): MachineEntity? = withContext(Dispatchers.IO) { db.machineDao().get(machineId) }

    suspend fun getBallset(ballSetId: Int): BallSetEntity? = withContext(Dispatchers.IO) { db.ballSetDao().get(ballSetId) }

    /** The draw's information rows of the selected country's group and of no group. */
    suspend fun getResultInformation(resultId: Long, revisionId: Long): List<ResultInformationWithType> =
            withContext(Dispatchers.IO) { db.resultInformationDao().getResultInformation(resultId, AppPreferences.selectedCountry.id) }

    /** The results of [raffles] drawn at the same time as result [resultId]. */
    suspend fun getChildrenFromResult(resultId: Long, revisionId: Long, raffles: List<Lottery>): List<ResultWithBalls> =
            withContext(Dispatchers.IO) {
                // Raffle results are matched on the parent's result date; an unknown parent gives
                // an empty list.
                val date = db.resultDao().get(resultId)?.result?.resultDate ?: return@withContext emptyList()
                db.resultDao().getResults(raffles.map { it.id }, date)
            }

    suspend fun getRafflesFromResult(resultId: Long, revisionId: Long): List<ResultRaffleEntity> =
            withContext(Dispatchers.IO) { db.resultRaffleDao().get(resultId) }

    /** Every revision's balls of these lotteries, newest revision first. */
    suspend fun getBalls(lotteryIds: List<Long>): List<BallWithLottery> = withContext(Dispatchers.IO) { db.ballDao().get(lotteryIds) }

    /** The next jackpot for the selected country's group, else the national one (group 1). */
    suspend fun getNextJackpot(lotteryId: Long): NextJackpotEntity? = withContext(Dispatchers.IO) {
        db.nextJackpotDao().get(lotteryId, AppPreferences.selectedCountry.id) ?: db.nextJackpotDao().get(lotteryId, 1)
    }

    suspend fun getTicket(lotteryId: Long): TicketEntity? = withContext(Dispatchers.IO) { db.ticketDao().get(lotteryId) }

    /** When the last sync finished (AppPreferences.lastUpdated), or null before the first. */
    fun getLastUpdated(): Date? = AppPreferences.lastUpdated?.let {
        // A stored value that fails to parse gives null, the same as no value.
        runCatching { SimpleDateFormat(LAST_UPDATED_FORMAT, Locale.UK).parse(it) }.getOrNull()
    }

    companion object {
        /**
         * Retries allowed after a 401, on top of the first call.
         */
        const val MAX_REAUTH = 3
        /** As OnboardingActivity.setLastUpdated writes it. */
        const val LAST_UPDATED_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    }
}
