package com.xd.clear.moment.config

import app.settings.AgreementStore

object AppConfig {

    /**
     * The SDKs may start only once the user has agreed to the privacy policy and user agreement.
     */
    fun shouldInitSdk(): Boolean {
        // False until agreement is stored, so SDK setup must wait.
        return AgreementStore.isAgreed()
    }
}
