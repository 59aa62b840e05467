/*
 * Shows a placeholder card whose logo is the item's brandIcon drawable resource.
 */
package uk.co.solrinex.multiapp.ui.home.viewholders

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.items.HomeAdapterItem.PlaceholderItem

class PlaceholderViewHolderProvider(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer, ViewHolderProvider<PlaceholderItem> {
    override fun bind (model: PlaceholderItem) {
        // A null theme is passed, so the drawable is loaded without a theme applied.
        containerView.findViewById<ImageView>(R.id.placeholderLogo).setImageDrawable(containerView.context.resources.getDrawable(model.brandIcon, null))
    }

}
