/*
 * Room row for a lottery's display order and selection state, keyed by an id the caller supplies.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Until they are set, the countdown and results age default to -1 and the name to an empty string,
 * and these fields stay mutable vars.
 */
@Entity(tableName = "lotteries")
data class LotteryEntity(
    @PrimaryKey
    val id: Long,
    val order: Int,
    val selected: Boolean,
    var drawCountdown: Long = -1L,
    var lotteryName: String = "",
    var resultsMaxAgeDay: Int = -1,
    var canBeSelected: Boolean = true
)
