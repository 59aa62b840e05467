package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Jackpot rows cascade away with their ResultEntity; the result_id index serves that delete and
 * per-result queries, and holds one row per group and prize.
 *
 * Leave id at 0 so Room generates the key on insert.
 */
@Entity(
        tableName = "result_jackpots",
        foreignKeys = [
            ForeignKey(
                    entity = ResultEntity::class,
                    parentColumns = arrayOf("result_id"),
                    childColumns = arrayOf("result_id"),
                    onUpdate = ForeignKey.CASCADE,
                    onDelete = ForeignKey.CASCADE
            )
        ],
        indices = [
            Index(value = ["result_id", "group_id", "prize_id"], unique = true)
        ]
)
data class ResultJackpotEntity(
        @ColumnInfo(name = "result_id")
        val resultId: Long,
        @ColumnInfo(name = "group_id")
        val groupId: Int,
        @ColumnInfo(name = "prize_id")
        val prizeId: Long,
        val jackpot: Double,
        @PrimaryKey(autoGenerate = true) val id: Long = 0
)
