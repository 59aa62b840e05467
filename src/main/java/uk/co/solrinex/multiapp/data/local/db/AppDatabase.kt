/*
 * Declares the Room database of schema version 30 over the app's entity tables and hands out the
 * DAOs that read and write them. Callers open it through build(), which names the file and
 * registers the migrations, and then ask the instance for a DAO. Twelve DAO getters build their
 * own Impl class around this database, while fifteen are abstract and left to Room's generated
 * subclass. Dates and the NotificationType and NumberType enums reach SQLite through the two
 * registered converters. exportSchema is false, so no schema JSON is written at build time.
 */
package uk.co.solrinex.multiapp.data.local.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import uk.co.solrinex.multiapp.data.local.db.converters.DateTypeConverter
import uk.co.solrinex.multiapp.data.local.db.converters.EnumConverter
import uk.co.solrinex.multiapp.data.local.db.dao.AdDao
import uk.co.solrinex.multiapp.data.local.db.dao.AdDao_Impl
import uk.co.solrinex.multiapp.data.local.db.dao.BallDao
import uk.co.solrinex.multiapp.data.local.db.dao.BallDao_Impl
import uk.co.solrinex.multiapp.data.local.db.dao.BallSetDao
import uk.co.solrinex.multiapp.data.local.db.dao.BallSetDao_Impl
import uk.co.solrinex.multiapp.data.local.db.dao.GeneralDao
import uk.co.solrinex.multiapp.data.local.db.dao.GroupDao
import uk.co.solrinex.multiapp.data.local.db.dao.HelloDao
import uk.co.solrinex.multiapp.data.local.db.dao.InformationTypeDao
import uk.co.solrinex.multiapp.data.local.db.dao.LocationDao
import uk.co.solrinex.multiapp.data.local.db.dao.LotteryDao
import uk.co.solrinex.multiapp.data.local.db.dao.MachineDao
import uk.co.solrinex.multiapp.data.local.db.dao.MessageDao
import uk.co.solrinex.multiapp.data.local.db.dao.NextJackpotDao
import uk.co.solrinex.multiapp.data.local.db.dao.NotificationDao
import uk.co.solrinex.multiapp.data.local.db.dao.NotificationDao_Impl
import uk.co.solrinex.multiapp.data.local.db.dao.PrizeDao
import uk.co.solrinex.multiapp.data.local.db.dao.PrizeDao_Impl
import uk.co.solrinex.multiapp.data.local.db.dao.PrizeTypeDao
import uk.co.solrinex.multiapp.data.local.db.dao.PrizeTypeDao_Impl
import uk.co.solrinex.multiapp.data.local.db.dao.ReminderDao
import uk.co.solrinex.multiapp.data.local.db.dao.ReminderDao_Impl
import uk.co.solrinex.multiapp.data.local.db.dao.ResultBallDao
import uk.co.solrinex.multiapp.data.local.db.dao.ResultBallDao_Impl
import uk.co.solrinex.multiapp.data.local.db.dao.ResultDao
import uk.co.solrinex.multiapp.data.local.db.dao.ResultInformationDao
import uk.co.solrinex.multiapp.data.local.db.dao.ResultInformationDao_Impl
import uk.co.solrinex.multiapp.data.local.db.dao.ResultJackpotDao
import uk.co.solrinex.multiapp.data.local.db.dao.ResultJackpotDao_Impl
import uk.co.solrinex.multiapp.data.local.db.dao.ResultRaffleDao
import uk.co.solrinex.multiapp.data.local.db.dao.ResynchronizeDao
import uk.co.solrinex.multiapp.data.local.db.dao.ResynchronizeDao_Impl
import uk.co.solrinex.multiapp.data.local.db.dao.RevisionDao
import uk.co.solrinex.multiapp.data.local.db.dao.TicketDao
import uk.co.solrinex.multiapp.data.local.db.dao.UpdateDao
import uk.co.solrinex.multiapp.data.local.db.dao.UserTicketBallDao
import uk.co.solrinex.multiapp.data.local.db.dao.UserTicketDao
import uk.co.solrinex.multiapp.data.local.db.dao.UserTicketDao_Impl
import uk.co.solrinex.multiapp.data.local.db.entities.AdvertEntity
import uk.co.solrinex.multiapp.data.local.db.entities.BallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.BallSetEntity
import uk.co.solrinex.multiapp.data.local.db.entities.GeneralEntity
import uk.co.solrinex.multiapp.data.local.db.entities.GroupEntity
import uk.co.solrinex.multiapp.data.local.db.entities.HelloEntity
import uk.co.solrinex.multiapp.data.local.db.entities.InformationTypeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.LocationEntity
import uk.co.solrinex.multiapp.data.local.db.entities.LotteryEntity
import uk.co.solrinex.multiapp.data.local.db.entities.MachineEntity
import uk.co.solrinex.multiapp.data.local.db.entities.MessageEntity
import uk.co.solrinex.multiapp.data.local.db.entities.NextJackpotEntity
import uk.co.solrinex.multiapp.data.local.db.entities.NotificationEntity
import uk.co.solrinex.multiapp.data.local.db.entities.PrizeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.PrizeTypeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ReminderEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultBallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultInformationEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultJackpotEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultRaffleEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResynchronizeEntity
import uk.co.solrinex.multiapp.data.local.db.entities.RevisionEntity
import uk.co.solrinex.multiapp.data.local.db.entities.TicketEntity
import uk.co.solrinex.multiapp.data.local.db.entities.UpdateEntity
import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketBallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketEntity
import uk.co.solrinex.multiapp.data.local.db.migrations.MIGRATION_1_25
import uk.co.solrinex.multiapp.data.local.db.migrations.MIGRATION_25_26
import uk.co.solrinex.multiapp.data.local.db.migrations.MIGRATION_26_27
import uk.co.solrinex.multiapp.data.local.db.migrations.MIGRATION_27_28
import uk.co.solrinex.multiapp.data.local.db.migrations.MIGRATION_28_29
import uk.co.solrinex.multiapp.data.local.db.migrations.MIGRATION_29_30

/**
 * The app's database. The DAOs whose implementations ship with the app are built here; Room
 * generates the others.
 */
@Database(
    entities = [
        AdvertEntity::class, BallEntity::class, BallSetEntity::class, GeneralEntity::class,
        GroupEntity::class, HelloEntity::class, InformationTypeEntity::class, LocationEntity::class,
        LotteryEntity::class, MachineEntity::class, MessageEntity::class, NextJackpotEntity::class,
        NotificationEntity::class, PrizeEntity::class, PrizeTypeEntity::class, ReminderEntity::class,
        ResultBallEntity::class, ResultEntity::class, ResultInformationEntity::class,
        ResultJackpotEntity::class, ResultRaffleEntity::class, ResynchronizeEntity::class,
        RevisionEntity::class, TicketEntity::class, UpdateEntity::class, UserTicketBallEntity::class,
        UserTicketEntity::class
    ],
    version = 30,
    exportSchema = false
)
/**
 * These converters apply to every entity and DAO of this database. EnumConverter stores the enums'
 * ids, so renumbering an enum constant changes what rows already stored read back as.
 */
@TypeConverters(DateTypeConverter::class, EnumConverter::class)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Each call builds a new AdDao_Impl over this database instead of reusing one, and so does
     * every other getter down to userTicketDao.
     */
    fun adDao(): AdDao = AdDao_Impl(this)
    fun ballDao(): BallDao = BallDao_Impl(this)
    fun ballSetDao(): BallSetDao = BallSetDao_Impl(this)
    fun notificationDao(): NotificationDao = NotificationDao_Impl(this)
    fun prizeDao(): PrizeDao = PrizeDao_Impl(this)
    fun prizeTypeDao(): PrizeTypeDao = PrizeTypeDao_Impl(this)
    fun reminderDao(): ReminderDao = ReminderDao_Impl(this)
    fun resultBallDao(): ResultBallDao = ResultBallDao_Impl(this)
    fun resultInformationDao(): ResultInformationDao = ResultInformationDao_Impl(this)
    fun resultJackpotDao(): ResultJackpotDao = ResultJackpotDao_Impl(this)
    /**
     * ResynchronizeDao_Impl is the only DAO here whose read returns an RxJava Single instead of a
     * plain value.
     */
    fun resynchronizeDao(): ResynchronizeDao = ResynchronizeDao_Impl(this)
    fun userTicketDao(): UserTicketDao = UserTicketDao_Impl(this)

    abstract fun generalDao(): GeneralDao
    abstract fun groupDao(): GroupDao
    abstract fun helloDao(): HelloDao
    abstract fun informationTypeDao(): InformationTypeDao
    abstract fun locationDao(): LocationDao
    abstract fun lotteryDao(): LotteryDao
    abstract fun machineDao(): MachineDao
    abstract fun messageDao(): MessageDao
    abstract fun nextJackpotDao(): NextJackpotDao
    abstract fun resultDao(): ResultDao
    abstract fun resultRaffleDao(): ResultRaffleDao
    abstract fun revisionDao(): RevisionDao
    abstract fun ticketDao(): TicketDao
    abstract fun updateDao(): UpdateDao
    abstract fun userTicketBallDao(): UserTicketBallDao

    /**
     * The migration list lives only in build(). Raising version above 30 needs a migration from 30
     * added there as well, or opening an existing file fails.
     */
    companion object {
        /**
         * Room keeps this file in the app's database directory. Renaming it makes the next start
         * open a new empty file instead of migrating the old one.
         */
        const val DATABASE_NAME = "lottery_results.db"

        /**
         * Each call opens a separate instance, so one should be kept per process. Migrations run
         * on first access when the stored version is below 30: a version-27 file goes through
         * 27_28, 28_29 and 29_30, and a version-1 file takes MIGRATION_1_25 and then every step
         * up. No destructive fallback is set, so a stored version that no chain reaches makes Room
         * throw rather than wipe data. Main-thread queries are not allowed, so the DAOs' blocking
         * calls throw if made on the main thread.
         */
        fun build(context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
                .addMigrations(
                    MIGRATION_1_25, MIGRATION_25_26, MIGRATION_26_27, MIGRATION_27_28,
                    MIGRATION_28_29, MIGRATION_29_30
                )
                .build()
    }
}
