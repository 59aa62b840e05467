package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * The composite key allows one row per ball per result, so re-inserting the same resultId and
 * ballId conflicts.
 *
 * Deleting the parent result removes these rows.
 */
@Entity(
        tableName = "output_result_raffle_balls",
        foreignKeys = [
            ForeignKey(
                    entity = ResultEntity::class,
                    parentColumns = arrayOf("result_id"),
                    childColumns = arrayOf("resultId"),
                    onDelete = ForeignKey.CASCADE
            )
        ],
        primaryKeys = ["resultId", "ballId"],
        indices = [
            Index(value = ["resultId", "lotteryId"])
        ]
)
data class ResultRaffleEntity(
        val resultId: Long,
        val ballId: Int,
        var value: String,
        val drawn: Int,
        val lotteryId: Long
)
