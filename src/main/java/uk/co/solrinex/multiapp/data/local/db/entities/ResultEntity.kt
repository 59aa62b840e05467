/*
 * Room table of draw results for each lottery, and the parent of the prizes table through
 * result_id.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * lottery_id is indexed for lookups by lottery, and result_id is a key the caller supplies rather
 * than one Room generates.
 */
@Entity(tableName = "results", indices = [Index(value = ["lottery_id"])])
data class ResultEntity(
    @ColumnInfo(name = "lottery_id")
    val lotteryId: Long,
    @PrimaryKey
    @ColumnInfo(name = "result_id")
    val resultId: Long,
    var active: Boolean,
    @ColumnInfo(name = "result_date")
    var resultDate: Date?,
    @ColumnInfo(name = "revision_id")
    var revisionId: Long?,
    @ColumnInfo(name = "draw_number")
    var drawNumber: Int?,
    @ColumnInfo(name = "ball_set_id")
    var ballSetId: Int?,
    @ColumnInfo(name = "machine_id")
    var machineId: Int?,
    @ColumnInfo(name = "last_updated")
    var lastUpdated: Date?
)
