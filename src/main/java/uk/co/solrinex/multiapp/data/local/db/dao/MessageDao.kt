/*
 * Reads and clears the message table.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import uk.co.solrinex.multiapp.data.local.db.entities.MessageEntity

@Dao
interface MessageDao : BaseDao<MessageEntity> {

    @Query("SELECT * FROM message")
    fun getAll(): List<MessageEntity>

    /**
     * Deletes every row in one statement instead of one BaseDao.delete call per row.
     */
    @Query("DELETE FROM message")
    fun deleteAll()
}
