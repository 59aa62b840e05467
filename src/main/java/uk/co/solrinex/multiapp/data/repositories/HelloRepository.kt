/*
 * Builds the hello request and writes its answer into the local database. A caller subscribes to
 * getRemoteHello and passes the response to mapHello, which writes the ads, message, update, flags
 * and each listed lottery's countdown, next jackpots and ticket in one transaction.
 * LotteryRepository shares the companion helpers: lotteryIds and addMissingLotteries decide which
 * lottery rows exist, and culture and encode shape query values for its config and results calls
 * too. The suspend readers use the IO dispatcher and return what the last mapHello stored.
 */
package uk.co.solrinex.multiapp.data.repositories

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import io.reactivex.Single
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uk.co.solrinex.BuildConfig
import uk.co.solrinex.multiapp.data.local.db.AppDatabase
import uk.co.solrinex.multiapp.data.local.db.entities.AdvertEntity
import uk.co.solrinex.multiapp.data.local.db.entities.GeneralEntity
import uk.co.solrinex.multiapp.data.local.db.entities.HelloEntity
import uk.co.solrinex.multiapp.data.local.db.entities.LotteryEntity
import uk.co.solrinex.multiapp.data.local.db.entities.MessageEntity
import uk.co.solrinex.multiapp.data.local.db.entities.NextJackpotEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResynchronizeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.TicketEntity
import uk.co.solrinex.multiapp.data.local.db.entities.UpdateEntity
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.remote.response.HelloResponse
import uk.co.solrinex.multiapp.data.remote.services.WebService
import uk.co.solrinex.multiapp.di.AppModule
import uk.co.solrinex.multiapp.util.EncryptionHelper

@Singleton
class HelloRepository @Inject
constructor(private val db: AppDatabase,
            private val webService: WebService,
            private val encryptionHelper: EncryptionHelper) {

    /**
     * Says hello for the flavour's lotteries and their raffles; the answer lists the results
     * updated after [date]. Each subscription sends a new hash, so getKey() changes with it.
     */
    fun getRemoteHello(context: Context?, date: Date): Single<HelloResponse> = Single.defer {
        // Arguments follow the service's order. The screen size is sent as width x height in
        // pixels, or empty without a context, and [date] is URL-encoded in AppModule.DATE_FORMAT
        // with the UK locale.
        webService.getHello(
                BuildConfig.helloKey,
                encryptionHelper.newHash(),
                getUserAgent(context),
                encode(lotteryIds().joinToString(",")),
                deviceId(context),
                BuildConfig.VERSION_NAME,
                encode("${Build.MANUFACTURER} ${Build.MODEL}"),
                "Android",
                Build.VERSION.RELEASE ?: "",
                context?.resources?.displayMetrics?.let { "${it.widthPixels}x${it.heightPixels}" } ?: "",
                connectionType(context),
                culture(),
                AppPreferences.selectedCountry.getCountryCode(),
                AppPreferences.selectedCountry.region,
                encode(SimpleDateFormat(AppModule.DATE_FORMAT, Locale.UK).format(date)))
    }

    /**
     * Stores every part of a hello: the hello row, ads, message, update, general and resynchronize
     * flags, and per lottery its draw countdown, next jackpots and ticket link. Blocking.
     */
    fun mapHello(hello: HelloResponse) {
        // All writes share one transaction, so a failure part way keeps the previous hello's rows
        // rather than a half-replaced set.
        db.runInTransaction {
            // A hello without a timestamp is stamped with the current time; the third value is the
            // time this mapping ran.
            db.helloDao().upsert(HelloEntity(hello.ticketScanner, hello.timestamp ?: Date(), Date()))

            // Stored ads are deleted one by one before inserting, so a hello with no ads list
            // leaves the table empty.
            db.adDao().getAll().forEach { db.adDao().delete(it) }
            hello.ads.orEmpty().forEach { ad ->
                db.adDao().insert(AdvertEntity(ad.position, ad.url ?: "", ad.source ?: "", ad.mode, ad.time,
                        ad.visits, ad.skipLabel, ad.skipDelay, null, ad.visits, HELLO_ID))
            }

            // The message is cleared on every hello and written back only when the hello carries
            // one.
            db.messageDao().deleteAll()
            hello.message?.let { db.messageDao().insert(MessageEntity(HELLO_ID, it.label, it.url)) }

            db.updateDao().deleteAll()
            // An update row exists only while available equals 1; canContinue of 0 becomes false
            // and any other number true.
            hello.update?.takeIf { it.available == 1 }?.let {
                db.updateDao().insert(UpdateEntity(it.canContinue != 0, it.url))
            }

            // An omitted general counts as disable = 1, as HelloResponse's default says.
            db.generalDao().insert(GeneralEntity((hello.general?.disable ?: 1) == 1))
            db.resynchronizeDao().insert(ResynchronizeEntity(HELLO_ID,
                    hello.resynchronize?.configuration ?: false, hello.resynchronize?.results ?: false))

            // Rows must exist before the loop, because the countdown update and the ticket insert
            // both skip lotteries without one.
            addMissingLotteries(db)
            hello.lotteries.orEmpty().forEach { lottery ->
                db.lotteryDao().get(lottery.id)?.let {
                    db.lotteryDao().update(it.copy(drawCountdown = lottery.drawCountdown))
                }
                // Jackpots are replaced per lottery named in the hello; lotteries absent from it
                // keep their stored jackpots and tickets.
                db.nextJackpotDao().delete(lottery.id)
                lottery.nextJackpots.orEmpty().forEach {
                    db.nextJackpotDao().insert(NextJackpotEntity(lottery.id, it.groupId, it.value, it.currency))
                }
                val ticket = lottery.ticket
                // A lottery sent without a ticket loses its stored link; one sent with a ticket
                // stores it only when its lottery row exists.
                if (ticket == null) {
                    db.ticketDao().get(lottery.id)?.let { db.ticketDao().delete(it) }
                } else if (db.lotteryDao().get(lottery.id) != null) {
                    db.ticketDao().insert(TicketEntity(lottery.id, ticket.label, ticket.url))
                }
            }
        }
    }

    suspend fun getHello(): HelloEntity? = withContext(Dispatchers.IO) { db.helloDao().get() }

    suspend fun getMessages(): List<MessageEntity> = withContext(Dispatchers.IO) { db.messageDao().getAll() }

    /** What the last hello's general.disable said; false before the first hello. */
    suspend fun isDisabled(): Boolean = withContext(Dispatchers.IO) { db.generalDao().get()?.disabled ?: false }

    companion object {
        const val HELLO_ID = 1L

        fun getUserAgent(context: Context?): String =
                "${BuildConfig.appVersionName} (${context?.packageName ?: BuildConfig.APPLICATION_ID}; " +
                        "Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"

        /** The flavour's lotteries and their raffles. */
        fun lotteryIds(): List<Long> = BuildConfig.Lotteries.flatMap { listOf(it) + it.raffles }.map { it.id }.distinct()

        /**
         * Adds a row for each of the flavour's lotteries (selected, in the flavour's order) and their
         * raffles (not selectable) that the table lacks; existing rows keep the user's choice.
         */
        fun addMissingLotteries(db: AppDatabase) {
            val ids = BuildConfig.Lotteries.map { it.id }
            // Order is the index within lotteryIds, raffles included. A flavour listing Powerball
            // then NCCash5 gives 801 at 0, 809 at 1 (not selectable) and 803 at 2.
            lotteryIds().forEachIndexed { index, id ->
                if (db.lotteryDao().get(id) == null) {
                    db.lotteryDao().upsert(LotteryEntity(id, index, id in ids, canBeSelected = id in ids))
                }
            }
        }

        fun culture(): String = "${AppPreferences.selectedLanguage}-${AppPreferences.selectedCountry.code}"

        /**
         * Form encoding: the ids 801,809 go out as 801%2C809, and spaces in the device name become
         * plus signs.
         */
        fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

        @SuppressLint("HardwareIds")
        private fun deviceId(context: Context?): String =
                context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""

        /**
         * Gives "unknown" when there is no context, no connectivity service or no active network,
         * or when the lookup throws.
         */
        @Suppress("DEPRECATION")
        private fun connectionType(context: Context?): String = runCatching {
            (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.typeName
        }.getOrNull() ?: "unknown"
    }
}
