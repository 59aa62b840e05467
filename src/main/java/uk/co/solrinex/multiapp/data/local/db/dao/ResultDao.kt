package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import java.util.Date
import uk.co.solrinex.multiapp.data.local.db.entities.ResultEntity
import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls

/**
 * Result rows are written by upsert, which keeps the prizes, jackpots, information and raffle
 * balls that cascade from them.
 */
@Dao
interface ResultDao {

    @Upsert
    fun upsert(vararg result: ResultEntity)

    @Query("SELECT * FROM results WHERE result_id IN (:resultIds)")
    fun getEntities(resultIds: List<Long>): List<ResultEntity>

    @Transaction
    @Query("SELECT * FROM results WHERE result_id = :resultId")
    fun get(resultId: Long): ResultWithBalls?

    /** Newest first. */
    @Transaction
    @Query("SELECT * FROM results WHERE lottery_id = :lotteryId ORDER BY result_date DESC")
    fun getResults(lotteryId: Long): List<ResultWithBalls>

    @Transaction
    @Query("SELECT * FROM results WHERE lottery_id = :lotteryId ORDER BY result_date DESC LIMIT 1")
    fun getLatest(lotteryId: Long): ResultWithBalls?

    /** The results of these lotteries drawn at [resultDate], such as a draw's child draws. */
    @Transaction
    @Query("SELECT * FROM results WHERE lottery_id IN (:lotteryIds) AND result_date = :resultDate")
    fun getResults(lotteryIds: List<Long>, resultDate: Date): List<ResultWithBalls>

    @Query("DELETE FROM results WHERE lottery_id = :lotteryId AND result_date < :before")
    fun deleteOlderThan(lotteryId: Long, before: Date)

    /** The newest last_updated of the stored results; the sync asks for results newer than it. */
    @Query("SELECT MAX(last_updated) FROM results")
    fun getLastUpdated(): Date?
}
