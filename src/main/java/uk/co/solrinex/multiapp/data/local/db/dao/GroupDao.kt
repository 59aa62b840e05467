/*
 * Room-generated DAO offering only BaseDao's writes for groups.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import uk.co.solrinex.multiapp.data.local.db.entities.GroupEntity

@Dao
interface GroupDao : BaseDao<GroupEntity>
