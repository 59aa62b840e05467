package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import uk.co.solrinex.multiapp.data.local.db.entities.GroupEntity

@Dao
interface GroupDao : BaseDao<GroupEntity> {

    @Query("SELECT * FROM information_group WHERE revisionId = :revisionId ORDER BY groupOrder")
    fun get(revisionId: Long): List<GroupEntity>
}
