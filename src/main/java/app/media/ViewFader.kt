/*
 * Fades a view in or out with its property animator, switching visibility so that a faded-out view
 * takes no layout space.
 */
package app.media

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

object ViewFader {
    fun animateVisibility(view: View, visible: Boolean, duration: Int = view.resources.getInteger(android.R.integer.config_shortAnimTime)) {
        if (visible) {
            // Posting runs the fade later from the view's UI thread queue instead of inside the
            // caller.
            view.post { fadeIn(view, duration) }
        } else {
            view.post { fadeOut(view, duration) }
        }
    }

    private fun fadeIn(view: View, duration: Int) {
        view.animate()
            .alpha(1f)
            .setDuration(duration.toLong())
            .setListener(object : AnimatorListenerAdapter() {
                // The view becomes visible at the start so the rising alpha can be seen.
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                }
            })
            .start()
    }

    private fun fadeOut(view: View, duration: Int) {
        view.animate()
            .alpha(0f)
            .setDuration(duration.toLong())
            .setListener(object : AnimatorListenerAdapter() {
                // GONE is set only after the fade ends, so the fade itself stays visible.
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
            })
            .start()
    }
}
