package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Revisions cascade away when their lottery row is deleted. Room stores Date only through a
 * registered type converter.
 */
@Entity(
        tableName = "revision",
        foreignKeys = [
            ForeignKey(
                    entity = LotteryEntity::class,
                    parentColumns = arrayOf("id"),
                    childColumns = arrayOf("lotteryId"),
                    onDelete = ForeignKey.CASCADE
            )
        ],
        indices = [Index(value = ["lotteryId"])]
)
/**
 * id is not generated, so every insert must supply it.
 */
data class RevisionEntity(
        val lotteryId: Long,
        @PrimaryKey val id: Long,
        val startDate: Date,
        val ballsInOrder: Int,
        val multipleDrawsPerDay: Boolean
)
