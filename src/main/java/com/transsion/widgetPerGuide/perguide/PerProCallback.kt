/*
 * Receives taps on the user-agreement and privacy-policy links in announcement text.
 */
package com.transsion.widgetPerGuide.perguide

import android.view.View

interface PerProCallback {
    /**
     * 用户协议
     */
    fun onUserAgreementCallback(view: View?)

    /**
     * 隐私政策
     */
    fun onPrivacyAgreementCallback(view: View?)
}
