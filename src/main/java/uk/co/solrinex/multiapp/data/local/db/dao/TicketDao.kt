/*
 * Reads the ticket row stored for a lottery.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import uk.co.solrinex.multiapp.data.local.db.entities.TicketEntity

@Dao
interface TicketDao : BaseDao<TicketEntity> {

    /**
     * Returns null when the lottery has no ticket row.
     */
    @Query("SELECT * FROM tickets WHERE lottery_id = :lotteryId")
    fun get(lotteryId: Long): TicketEntity?
}
