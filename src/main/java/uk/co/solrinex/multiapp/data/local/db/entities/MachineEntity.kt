/*
 * Room row naming one machine for a given revision.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index is unique on machineId and revisionId, and the default id of 0 makes Room generate the
 * primary key on insert.
 */
@Entity(tableName = "machine", indices = [Index(value = ["machineId", "revisionId"], unique = true)])
data class MachineEntity(
    val machineId: Int,
    val revisionId: Long,
    val name: String,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L
)
