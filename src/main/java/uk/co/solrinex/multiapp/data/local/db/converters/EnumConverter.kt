/*
 * Converts NotificationType and NumberType to integer ids for Room columns and back, finding the
 * constant whose id matches.
 */
package uk.co.solrinex.multiapp.data.local.db.converters

import androidx.room.TypeConverter
import uk.co.solrinex.multiapp.data.model.enums.NotificationType
import uk.co.solrinex.multiapp.data.model.enums.NumberType

/**
 * Stores the enums by their ids. An id no constant has throws NoSuchElementException.
 */
class EnumConverter {

    @TypeConverter
    fun notificationTypeToInt(type: NotificationType): Int = type.id

    /**
     * For example, 5 gives SpecialEvent, while 4 matches no constant.
     */
    @TypeConverter
    fun notificationTypeToEnum(id: Int): NotificationType = NotificationType.values().first { it.id == id }

    @TypeConverter
    fun numberTypeToInt(type: NumberType): Int = type.id

    @TypeConverter
    fun numberTypeToEnum(id: Int): NumberType = NumberType.values().first { it.id == id }
}
