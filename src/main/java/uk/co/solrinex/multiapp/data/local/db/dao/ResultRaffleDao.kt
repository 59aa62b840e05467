/*
 * Reads the raffle balls of a result.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import uk.co.solrinex.multiapp.data.local.db.entities.ResultRaffleEntity

@Dao
interface ResultRaffleDao : BaseDao<ResultRaffleEntity> {

    /**
     * The rows come back in ascending drawn order. A result with no raffle balls gives an empty
     * list.
     */
    @Query("SELECT * FROM output_result_raffle_balls WHERE resultId = :resultId ORDER BY drawn")
    fun get(resultId: Long): List<ResultRaffleEntity>
}
