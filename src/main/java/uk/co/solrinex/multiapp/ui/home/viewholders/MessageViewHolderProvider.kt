/*
 * Shows a message card whose text comes from the item; when the item's url is not empty, tapping
 * the text opens that url with an ACTION_VIEW intent.
 */
package uk.co.solrinex.multiapp.ui.home.viewholders

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.HomeAdapterItem.MessageItem

class MessageViewHolderProvider(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer,
    ViewHolderProvider<MessageItem> {
    override fun bind(model: MessageItem) {
        containerView.findViewById<TextView>(R.id.tvMessage).text = model.message
        // An empty url gets no click handler, and drops the one of a recycled holder.
        if (model.url.length > 0) {
            containerView.findViewById<TextView>(R.id.tvMessage).setOnClickListener {
                // The intent is built at tap time from the model captured in this bind, and it
                // starts with the card's context and no options bundle.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(model.url))
                    ContextCompat.startActivity(containerView.context, intent, null )
            }
        } else {
            containerView.findViewById<TextView>(R.id.tvMessage).setOnClickListener(null)
        }
    }

}
