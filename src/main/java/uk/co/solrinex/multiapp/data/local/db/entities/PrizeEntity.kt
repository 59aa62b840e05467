/*
 * Room table of per-group prize figures for one draw result, linked to the results table through
 * result_id.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Deleting or re-keying a result cascades to its prizes, and every prize result_id must match an
 * existing result row.
 */
@Entity(
    tableName = "prizes",
    primaryKeys = ["prize_type_id", "group_id", "result_id"],
    foreignKeys = [
        ForeignKey(
            entity = ResultEntity::class,
            parentColumns = ["result_id"],
            childColumns = ["result_id"],
            onUpdate = ForeignKey.CASCADE,
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class PrizeEntity(
    @ColumnInfo(name = "prize_type_id")
    val prizeTypeId: Int,
    @ColumnInfo(name = "result_id")
    val resultId: Long,
    @ColumnInfo(name = "group_id")
    val groupId: Int,
    val winners: Int,
    val amount: Double,
    @ColumnInfo(name = "total_amount")
    val totalAmount: Double,
    val rollover: Int,
    val rolldown: Int
)
