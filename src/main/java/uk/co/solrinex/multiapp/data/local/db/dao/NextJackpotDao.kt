/*
 * Stores the next jackpot of each lottery and group.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import uk.co.solrinex.multiapp.data.local.db.entities.NextJackpotEntity

@Dao
interface NextJackpotDao : BaseDao<NextJackpotEntity> {

    /**
     * Lottery and group together select the row, or null. delete(lotteryId) below clears every
     * group of the lottery at once.
     */
    @Query("SELECT * FROM next_jackpots WHERE lotteryId = :lotteryId AND groupId = :groupId")
    fun get(lotteryId: Long, groupId: Int): NextJackpotEntity?

    @Query("DELETE FROM next_jackpots WHERE lotteryId = :lotteryId")
    fun delete(lotteryId: Long)
}
