/*
 * Collects the hello payload, where every section except ticketScanner may be null.
 */
package uk.co.solrinex.multiapp.data.remote.response

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson fills the game field from the JSON key games, as SerializedName maps it.
 */
data class HelloResponse(
    val ticketScanner: Boolean = false,

    val timestamp: Date? = Date(),

    @SerializedName("games")
    val game: GameResponse?,

    val ads: List<AdResponse>?,

    val lotteries: List<LotteryResponse>?,

    val update: UpdateResponse?,

    val general: GeneralResponse? = GeneralResponse(1),

    val message: MessageResponse?,

    val resynchronize: ResynchronizeResponse?
)
