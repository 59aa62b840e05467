/*
 * Room row for one named group with its display order, tied to a revision.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index rejects a second row with the same groupId and revisionId pair, and the default
 * id of 0 lets Room generate the key.
 */
@Entity(tableName = "information_group", indices = [Index(value = ["groupId", "revisionId"], unique = true)])
data class GroupEntity(
    val groupId: Long,
    val revisionId: Long,
    val name: String,
    val groupOrder: Int,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L
)
