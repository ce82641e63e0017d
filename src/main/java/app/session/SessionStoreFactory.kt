package app.session

import android.content.Context

/**
 * Hands out the session store: the prefs "session", which hold what the current session keeps and
 * are cleared once the medical ID is saved.
 */
class SessionStoreFactory private constructor() {

    fun getStore(context: Context) = SessionStore(context)

    class SessionStore(context: Context) {
        private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

        fun clear() = prefs.edit().clear().apply()
    }

    companion object {
        @JvmStatic
        val instance = SessionStoreFactory()
    }
}
