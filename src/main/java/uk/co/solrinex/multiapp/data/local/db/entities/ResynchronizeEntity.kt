/*
 * Holds resynchronize flags for configuration and results, alongside a helloId.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With id fixed at 1 and not generated, inserts that keep the default all target one row.
 */
@Entity(tableName = "resynchronizes")
data class ResynchronizeEntity(
        @ColumnInfo(name = "hello_id")
        val helloId: Long,
        val configuration: Boolean,
        val results: Boolean,
        @PrimaryKey(autoGenerate = false) val id: Long = 1
)
