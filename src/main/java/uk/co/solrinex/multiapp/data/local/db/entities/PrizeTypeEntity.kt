/*
 * Room table of prize type names, optional currency and ordering for each group.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Putting revision_id in the key lets the same prize id and group appear once in each revision.
 */
@Entity(tableName = "prize_types", primaryKeys = ["prize_id", "group_id", "revision_id"])
data class PrizeTypeEntity(
    @ColumnInfo(name = "prize_id")
    var prizeId: Int,
    @ColumnInfo(name = "group_id")
    val groupId: Int,
    @ColumnInfo(name = "revision_id")
    val revisionId: Long,
    @ColumnInfo(name = "prize_name")
    var prizeName: String,
    var currency: String?,
    @ColumnInfo(name = "prize_order")
    var prizeOrder: Int
)
