/*
 * Room table holding one next-jackpot value and its currency for each lottery and group pair.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity

@Entity(tableName = "next_jackpots", primaryKeys = ["lotteryId", "groupId"])
data class NextJackpotEntity(
    val lotteryId: Long,
    val groupId: Int,
    val value: Double,
    val currency: String
)
