/*
 * Room row holding a scanner flag together with two timestamps.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The default key of 1 puts every row built without an explicit id on the same row, and the Date
 * fields need a registered type converter.
 */
@Entity(tableName = "hellos")
data class HelloEntity(
    val ticketScanner: Boolean,
    val timestamp: Date,
    val lastUpdated: Date,
    @PrimaryKey
    val id: Long = 1L
)
