package app.soltevex.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/**
 * The medical-ID settings shared by the activity's screens: whether the welcome dialog is still
 * to be shown (one setting under both names).
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = application.getSharedPreferences("soltevex", Context.MODE_PRIVATE)

    fun setShowWelcomeDialog(show: Boolean) = prefs.edit().putBoolean(KEY_SHOW_WELCOME_DIALOG, show).apply()

    fun setWelcomeDialogShown(shown: Boolean) = setShowWelcomeDialog(!shown)

    companion object {
        private const val KEY_SHOW_WELCOME_DIALOG = "showWelcomeDialog"
    }
}
