/*
 * Keeps the single update row.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import uk.co.solrinex.multiapp.data.local.db.entities.UpdateEntity

@Dao
interface UpdateDao : BaseDao<UpdateEntity> {

    /**
     * update is an SQL keyword, hence the backticks. Only the row with id 1 is read.
     */
    @Query("SELECT * FROM `update` WHERE id = 1")
    fun get(): UpdateEntity?

    @Query("DELETE FROM `update`")
    fun deleteAll()
}
