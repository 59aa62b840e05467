/*
 * Room row naming one country for a given revision.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index is unique on countryId and revisionId, so each country appears once per revision, and
 * the default id of 0 lets Room generate the key.
 */
@Entity(tableName = "location", indices = [Index(value = ["countryId", "revisionId"], unique = true)])
data class LocationEntity(
    val countryId: Long,
    val revisionId: Long,
    val country: String,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L
)
