package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A ball set of a revision: quantity balls out of 1..maxValue. One row per ball id and revision,
 * so storing the same revision again replaces its rows.
 */
@Entity(
    tableName = "balls",
    indices = [Index(value = ["ball_id", "revision_id"], unique = true)]
)
data class BallEntity(
    @ColumnInfo(name = "ball_id")
    val ballId: Int,
    @ColumnInfo(name = "revision_id")
    val revisionId: Long,
    val name: String,
    val quantity: Int,
    @ColumnInfo(name = "max_value")
    val maxValue: Int,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0
)
