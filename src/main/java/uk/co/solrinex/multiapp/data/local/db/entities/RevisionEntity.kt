package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Revisions cascade away when their lottery row is deleted. Room stores Date only through a
 * registered type converter.
 *
 * id is not generated, so every insert must supply it.
 */
@Entity(
        tableName = "revisions",
        foreignKeys = [
            ForeignKey(
                    entity = LotteryEntity::class,
                    parentColumns = arrayOf("id"),
                    childColumns = arrayOf("lottery_id"),
                    onDelete = ForeignKey.CASCADE
            )
        ],
        indices = [Index(value = ["lottery_id"])]
)
data class RevisionEntity(
        @ColumnInfo(name = "lottery_id")
        val lotteryId: Long,
        @PrimaryKey val id: Long,
        @ColumnInfo(name = "start_date")
        val startDate: Date,
        @ColumnInfo(name = "balls_in_order")
        val ballsInOrder: Int,
        @ColumnInfo(name = "multiple_draws_per_day")
        val multipleDrawsPerDay: Boolean
)
