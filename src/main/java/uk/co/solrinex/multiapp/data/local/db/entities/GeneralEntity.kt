package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The general part of hello; the fixed id of 1 keeps a single row.
 */
@Entity(tableName = "general")
data class GeneralEntity(
    val disabled: Boolean,
    @PrimaryKey
    val id: Long = 1
)
