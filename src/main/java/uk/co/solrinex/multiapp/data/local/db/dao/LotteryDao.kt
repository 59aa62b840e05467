package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import uk.co.solrinex.multiapp.data.local.db.entities.LotteryEntity

/**
 * Lottery rows are written by upsert or update, never replaced: replacing one would delete its
 * revisions and ticket.
 */
@Dao
interface LotteryDao {

    @Upsert
    fun upsert(vararg lottery: LotteryEntity)

    @Update
    fun update(vararg lottery: LotteryEntity)

    @Query("SELECT * FROM lotteries WHERE id = :id")
    fun get(id: Long): LotteryEntity?

    @Query("SELECT * FROM lotteries ORDER BY `order`")
    fun getAll(): List<LotteryEntity>

    @Query("SELECT * FROM lotteries WHERE selected = 1 ORDER BY `order`")
    fun getSelected(): List<LotteryEntity>
}
