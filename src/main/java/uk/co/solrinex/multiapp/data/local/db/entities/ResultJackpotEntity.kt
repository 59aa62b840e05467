package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Jackpot rows cascade away with their ResultEntity; the resultId index serves that delete and
 * per-result queries.
 */
@Entity(
        tableName = "result_jackpot",
        foreignKeys = [
            ForeignKey(
                    entity = ResultEntity::class,
                    parentColumns = arrayOf("id"),
                    childColumns = arrayOf("resultId"),
                    onDelete = ForeignKey.CASCADE
            )
        ],
        indices = [
            Index(value = ["resultId"])
        ]
)
/**
 * Leave id at 0 so Room generates the key on insert.
 */
data class ResultJackpotEntity(
        val resultId: Long,
        val groupId: Int,
        val prizeId: Long,
        val jackpot: Double,
        @PrimaryKey(autoGenerate = true) val id: Long = 0
)
