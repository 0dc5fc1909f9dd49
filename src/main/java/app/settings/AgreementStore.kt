/*
 * Saves and reads the user's agreement flag under one key in the "app_config" store; it reads as
 * false until set.
 */
package app.settings

import com.xd.clear.moment.util.SPSJQUtils

object AgreementStore {
    fun setAgreed(agreed: Boolean) {
        SPSJQUtils.getInstance("app_config").put("agreement_status", agreed)
    }

    fun isAgreed(): Boolean {
        return SPSJQUtils.getInstance("app_config").getBoolean("agreement_status", false)
    }
}
