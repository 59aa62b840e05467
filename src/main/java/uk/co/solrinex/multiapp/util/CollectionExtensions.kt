package uk.co.solrinex.multiapp.util

import uk.co.solrinex.multiapp.data.model.items.BallItem

fun Boolean.toInt(): Int = if (this) 1 else 0

/** By numeric value; values that are not numbers go last, in text order. */
fun <T : BallItem.IBallItem> List<T>.sortByAscending(): List<T> =
    sortedWith(compareBy<T, Int?>(nullsLast<Int>()) { it.value.toIntOrNull() }.thenBy { it.value })

fun List<BallItem.Result>.sortByDrawOrder(): List<BallItem.Result> = sortedBy { it.drawOrder }
