/*
 * Room row for a labelled URL tied to a hello through helloId.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * No foreign key is declared, so Room does not check helloId against any other table.
 */
@Entity(tableName = "message")
data class MessageEntity(
    val helloId: Long,
    val label: String,
    val url: String,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L
)
