package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a ResultEntity row removes its information rows too; the resultId index keeps that
 * cascade and per-result lookups from scanning the table.
 */
@Entity(
        tableName = "result_information",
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
 * Leave id at 0 so Room assigns a new key on insert.
 */
data class ResultInformationEntity(
        val resultId: Long,
        val informationId: Int,
        val value: Double,
        @PrimaryKey(autoGenerate = true) val id: Long = 0
)
