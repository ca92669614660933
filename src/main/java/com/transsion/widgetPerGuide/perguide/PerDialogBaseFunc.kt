/*
 * Declares the chainable setup calls for the guide dialog. Each setter returns PerDialogBaseFunc
 * so calls can be chained, and show() ends the chain by returning a Dialog. Most text setters come
 * in pairs: one takes the text itself and one takes an Int resource id.
 */
package com.transsion.widgetPerGuide.perguide

import android.app.Dialog
import android.content.DialogInterface
import java.util.ArrayList

interface PerDialogBaseFunc {
    fun setTitle(title: CharSequence): PerDialogBaseFunc

    fun setTitle(titleId: Int): PerDialogBaseFunc

    fun setMessage(message: CharSequence): PerDialogBaseFunc

    fun setMessage(messageResId: Int): PerDialogBaseFunc

    fun setCancelable(cancelAble: Boolean): PerDialogBaseFunc

    fun setNegativeButton(
        text: CharSequence,
        listener: DialogInterface.OnClickListener
    ): PerDialogBaseFunc

    fun setNegativeButton(
        textID: Int,
        listener: DialogInterface.OnClickListener
    ): PerDialogBaseFunc

    fun setPositiveButton(
        text: CharSequence,
        listener: DialogInterface.OnClickListener
    ): PerDialogBaseFunc

    fun setPositiveButton(
        textID: Int,
        listener: DialogInterface.OnClickListener
    ): PerDialogBaseFunc

    /**
     * This is the only call that returns the Dialog rather than the chain, so it comes last.
     */
    fun show(): Dialog

    fun setPerDats(perDats: ArrayList<PerGuideBean>): PerDialogBaseFunc

    /**
     * Takes the announcement, user agreement and privacy texts together with a callback in one
     * call; the overload below takes resource ids instead.
     */
    fun setAnnouncement(
        announcement: String,
        userAgreement: String,
        privacy: String,
        callback: PerProCallback
    ): PerDialogBaseFunc

    fun setAnnouncement(
        announcementResId: Int,
        userAgreementResId: Int,
        privacyResId: Int,
        callback: PerProCallback
    ): PerDialogBaseFunc

    fun setSpecialPerDrawable(specialPerDrawableResId: Int): PerDialogBaseFunc

    fun setTipsContent(tipsContent: String): PerDialogBaseFunc

    fun setTipsContent(tipsContentResId: Int): PerDialogBaseFunc

}
