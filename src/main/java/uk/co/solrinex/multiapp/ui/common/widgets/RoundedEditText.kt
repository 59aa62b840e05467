/*
 * Styles a plain EditText entirely in code: init replaces its background with a white drawable
 * with 8 dp rounded corners and a 1 dp grey outline, then sets the inner padding.
 */
package uk.co.solrinex.multiapp.ui.common.widgets

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.EditText
import androidx.core.content.ContextCompat
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.util.dpToPx
import uk.co.solrinex.multiapp.util.toPx

/**
 * A text field in a white box with rounded corners and a grey outline.
 */
class RoundedEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : EditText(context, attrs) {

    init {
        background = GradientDrawable().apply {
            cornerRadius = dpToPx(8)
            setColor(ContextCompat.getColor(context, R.color.colourWhite))
            setStroke(1.toPx(), ContextCompat.getColor(context, R.color.colourDarkerGray))
        }
        // 12 dp at the sides and 8 dp above and below, in pixels, keep the text clear of the
        // outline.
        setPadding(12.toPx(), 8.toPx(), 12.toPx(), 8.toPx())
    }
}
