package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a ResultEntity row removes its information rows too; the result_id index keeps that
 * cascade and per-result lookups from scanning the table, and holds one row per information type.
 *
 * Leave id at 0 so Room assigns a new key on insert.
 */
@Entity(
        tableName = "result_information",
        foreignKeys = [
            ForeignKey(
                    entity = ResultEntity::class,
                    parentColumns = arrayOf("result_id"),
                    childColumns = arrayOf("result_id"),
                    onDelete = ForeignKey.CASCADE
            )
        ],
        indices = [
            Index(value = ["result_id", "information_id"], unique = true)
        ]
)
data class ResultInformationEntity(
        @ColumnInfo(name = "result_id")
        val resultId: Long,
        @ColumnInfo(name = "information_id")
        val informationId: Int,
        val value: Double,
        @PrimaryKey(autoGenerate = true) val id: Long = 0
)
