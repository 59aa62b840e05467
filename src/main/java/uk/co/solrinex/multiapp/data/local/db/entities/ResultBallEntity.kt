/*
 * Room table of the balls recorded for each result.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * All four columns form the key, so only an identical row counts as a duplicate.
 */
@Entity(tableName = "result_balls", primaryKeys = ["result_id", "ball_id", "value", "drawn"])
data class ResultBallEntity(
    @ColumnInfo(name = "result_id")
    val resultId: Long,
    @ColumnInfo(name = "ball_id")
    val ballId: Int,
    val value: String,
    val drawn: Int
)
