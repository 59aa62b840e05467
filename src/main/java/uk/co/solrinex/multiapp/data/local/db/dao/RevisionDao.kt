/*
 * Finds a lottery's newest revision, the key for ball, ball set and machine rows. It returns null
 * when the lottery has no revision.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import uk.co.solrinex.multiapp.data.local.db.entities.RevisionEntity

@Dao
interface RevisionDao : BaseDao<RevisionEntity> {

    /** The lottery's revision with the latest start date. */
    @Query("SELECT * FROM revisions WHERE lottery_id = :lotteryId ORDER BY start_date DESC LIMIT 1")
    fun getLatest(lotteryId: Long): RevisionEntity?
}
