package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A physical set of balls a draw can use (a result's ballSetId), named per revision.
 */
@Entity(
    tableName = "ball_sets",
    indices = [Index(value = ["ball_set_id", "revision_id"], unique = true)]
)
data class BallSetEntity(
    @ColumnInfo(name = "ball_set_id")
    val ballSetId: Long,
    @ColumnInfo(name = "revision_id")
    val revisionId: Long,
    val name: String,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0
)
