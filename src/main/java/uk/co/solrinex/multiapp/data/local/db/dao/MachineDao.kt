/*
 * Reads machine rows, which are stored once per revision.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import uk.co.solrinex.multiapp.data.local.db.entities.MachineEntity

@Dao
interface MachineDao : BaseDao<MachineEntity> {

    /**
     * When several revisions hold the machine id, descending revisionId with LIMIT 1 picks the
     * newest; with none it returns null.
     */
    @Query("SELECT * FROM machine WHERE machineId = :machineId ORDER BY revisionId DESC LIMIT 1")
    fun get(machineId: Int): MachineEntity?
}
