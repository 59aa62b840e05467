/*
 * Stores a canContinue flag and an optional url.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id defaults to 1 and is not generated.
 */
@Entity(tableName = "update")
data class UpdateEntity(
        val canContinue: Boolean,
        val url: String?,
        @PrimaryKey(autoGenerate = false) val id: Long = 1
)
