/*
 * Enlarges a view subtree in place by one factor. It walks the tree depth-first, multiplying
 * sizes, margins, padding, elevation, card corner radius and text size. Each call builds on the
 * current values, so calling it twice on the same tree applies the factor twice.
 */
package sticker

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.children
import kotlin.math.roundToInt

object ViewScaler {

    fun scaleView(view: View, scale: Float) {
        scaleViewTree(view, scale)
    }

    private fun scaleViewTree(view: View, scale: Float) {
        // Every view in the tree must have MarginLayoutParams, otherwise this cast throws
        // ClassCastException.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams

        // Only positive sizes are multiplied, so MATCH_PARENT, WRAP_CONTENT and zero keep their
        // meaning. For example, 100 with scale 1.5 becomes 150.
        if (params.width > 0)
            params.width = (params.width * scale).roundToInt()

        if (params.height > 0)
            params.height = (params.height * scale).roundToInt()

        // Negative and zero margins are left unchanged; only positive ones grow.
        if (params.topMargin > 0)
            params.topMargin = (params.topMargin * scale).roundToInt()
        if (params.rightMargin > 0)
            params.rightMargin = (params.rightMargin * scale).roundToInt()
        if (params.bottomMargin > 0)
            params.bottomMargin = (params.bottomMargin * scale).roundToInt()
        if (params.leftMargin > 0)
            params.leftMargin = (params.leftMargin * scale).roundToInt()

        // Reassigning the params makes the view request a new layout.
        view.layoutParams = params

        view.setPadding(
            (view.paddingLeft * scale).roundToInt(),
            (view.paddingTop * scale).roundToInt(),
            (view.paddingRight * scale).roundToInt(),
            (view.paddingBottom * scale).roundToInt())

        view.elevation = view.elevation * scale

        if (view is ViewGroup) {
            // CardView is a ViewGroup, so its corner radius is scaled here
            if (view is CardView) {
                view.radius = view.radius * scale
            }
            // Recurses into each child, so every descendant receives the same factor.
            view.children.forEach { child ->
                scaleViewTree(child, scale)
            }
        } else if (view is TextView) {
            // textSize is in pixels, so it is set back in pixels. For example, 14sp at density 3
            // is 42px and becomes 63px.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize * scale)
        }
    }
}
