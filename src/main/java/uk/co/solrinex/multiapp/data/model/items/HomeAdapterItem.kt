/*
 * Describes one row of a home list, where type picks the kind of row and any payload is set
 * afterwards in a matching lateinit property. Reading a payload that was never assigned throws
 * UninitializedPropertyAccessException. TICKET_SCANNER has no payload property.
 */
package uk.co.solrinex.multiapp.data.model.items

import android.view.View
import java.util.Date
import uk.co.solrinex.multiapp.data.local.db.entities.NextJackpotEntity
import uk.co.solrinex.multiapp.data.local.db.entities.TicketEntity
import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls
import uk.co.solrinex.multiapp.data.model.lottery.Lottery

data class HomeAdapterItem(
    val type: HomeItemType,
) {
    /**
     * These properties sit outside the data class constructor, so equals, hashCode and toString
     * use only type, and copy leaves them unset.
     */
    lateinit var messageItem: MessageItem
    lateinit var placeholderItem: PlaceholderItem
    lateinit var resultItem: LatestResultItem
    lateinit var updateCheckItem: UpdateCheckItem
    lateinit var bannerAdItem: BannerAdItem

    enum class HomeItemType {
        TICKET_SCANNER, MESSAGE, PLACEHOLDER, RESULT, UPDATE_CHECK, BANNER_AD
    }

    data class MessageItem(
        val message: String,
        val url: String,
    )

    data class PlaceholderItem(
        val brandIcon: Int,
    )

    class LatestResultItem(
        lottery: Lottery,
        val position: Int,
        val drawCountdown: Long,
        val resultWithBalls: ResultWithBalls,
    ) : ResultItem(lottery, resultWithBalls) {
        /**
         * Both start null and, unlike the constructor values, may be assigned after construction.
         */
        var nextJackpot: NextJackpotEntity? = null
        var ticket: TicketEntity? = null
    }

    data class UpdateCheckItem(
        val lastUpdatedDate: Date?,
        val clickListener: View.OnClickListener,
    )

    data class BannerAdItem(
        val position: Int,
        val url: String?,
        val source: String?,
    )
}
