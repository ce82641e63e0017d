package app.soltevex.ui

import android.view.View
import android.view.ViewGroup

/** Every view of type [T] in this view's tree, this one included. */
inline fun <reified T : View> View.findViews(): List<T> {
    val found = mutableListOf<T>()
    val pending = ArrayDeque<View>(listOf(this))
    while (pending.isNotEmpty()) {
        val view = pending.removeFirst()
        if (view is T) found.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) pending.add(view.getChildAt(i))
    }
    return found
}
