package uk.co.solrinex.multiapp.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.format(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

// Named apart on the JVM from Date.format, which has the same parameters there.
@JvmName("formatDate")
fun format(date: Date, pattern: String): String = date.format(pattern)

/** "Sat 12 Mar 2022", with the time ("Sat 12 Mar 2022 10:59 PM") when [showTime] is set. */
fun Date.toResultDate(showTime: Boolean): String =
    format(if (showTime) "EEE dd MMM yyyy h:mm a" else "EEE dd MMM yyyy")

/** 7 gives "07", 12 gives "12". */
fun Int.appendLeadingZero(): String = toString().padStart(2, '0')
