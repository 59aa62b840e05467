/*
 * Reads and writes the single general row.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import uk.co.solrinex.multiapp.data.local.db.entities.GeneralEntity

@Dao
interface GeneralDao : BaseDao<GeneralEntity> {

    /**
     * Id 1 is GeneralEntity's default, so this finds that row.
     */
    @Query("SELECT * FROM general WHERE id = 1")
    fun get(): GeneralEntity?
}
