package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import java.util.Date

/**
 * An ad slot from hello, one row per position (p1..p3 banners, full, admob, g1, b1, s1). Rows go
 * with their hello row.
 */
@Entity(
    tableName = "ads",
    foreignKeys = [
        ForeignKey(
            entity = HelloEntity::class,
            parentColumns = ["id"],
            childColumns = ["hello_id"],
            onUpdate = ForeignKey.CASCADE,
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class AdvertEntity(
    @PrimaryKey
    val position: String,
    val url: String,
    val source: String,
    val mode: Int?,
    val time: Int?,
    val visits: Int?,
    @ColumnInfo(name = "skip_label")
    val skipLabel: String?,
    @ColumnInfo(name = "skip_delay")
    val skipDelay: Int?,
    @ColumnInfo(name = "last_shown")
    val lastShown: Date?,
    @ColumnInfo(name = "visits_remaining")
    val visitsRemaining: Int?,
    @ColumnInfo(name = "hello_id")
    val helloId: Long
)
