package uk.co.solrinex.multiapp.data.model.items

/**
 * day is the string resource of the weekday's name; time is "HH:mm".
 */
data class ReminderItem(
    val id: Long,
    val day: Int,
    val time: String
)
