package uk.co.solrinex.multiapp.data.local.db.converters

import androidx.room.TypeConverter
import java.util.Date

/**
 * Stores dates as milliseconds since the epoch; null stays null.
 */
class DateTypeConverter {

    @TypeConverter
    fun toLong(date: Date?): Long? = date?.time

    @TypeConverter
    fun toDate(value: Long?): Date? = value?.let { Date(it) }
}
