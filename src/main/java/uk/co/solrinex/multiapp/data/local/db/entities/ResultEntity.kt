package uk.co.solrinex.multiapp.data.local.db.entities

import java.util.Date

/**
 * Only the two ids are fixed; other fields are mutable, most nullable, and changing them alters
 * hashCode.
 */
data class ResultEntity(
    val lotteryId: Long,
    val resultId: Long,
    var active: Boolean,
    var resultDate: Date?,
    var revisionId: Long?,
    var drawNumber: Int?,
    var ballSetId: Int?,
    var machineId: Int?,
    var lastUpdated: Date?
)
