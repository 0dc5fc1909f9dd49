package tabbar.prefs.core

import android.content.Context
import android.content.SharedPreferences

/**
 * The main screen's tab state, kept in SharedPreferences "tab_prefs": setHomeTab stages the
 * "home_tab" flag and commit writes it.
 */
class TabPrefs private constructor(context: Context) {

    /**
     * One editor per instance; values staged on it are written only by this instance's commit.
     */
    private val editor: SharedPreferences.Editor =
        context.getSharedPreferences("tab_prefs", Context.MODE_PRIVATE).edit()

    fun setHomeTab(isHomeTab: Boolean) {
        // Staged only; nothing is stored until commit().
        editor.putBoolean("home_tab", isHomeTab)
    }

    fun commit() {
        // commit writes synchronously on the calling thread.
        editor.commit()
    }

    companion object {
        fun getInstance(context: Context): TabPrefs {
            return TabPrefs(context)
        }
    }
}
