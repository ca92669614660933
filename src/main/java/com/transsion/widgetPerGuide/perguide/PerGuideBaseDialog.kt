/*
 * Base for a bottom-anchored dialog built with AlertDialog.Builder around a layout the subclass
 * supplies. The constructor inflates getLayout() and looks up the title, message, button and
 * button-container views. The setters write straight into those views or store the button
 * listeners, then return this. show() sets the button margin, calls create() to build a new Dialog
 * into mDialog, displays it and then sizes its width. Button clicks come back through onClick,
 * which passes mDialog to the stored listeners; members such as setPerDats are left to subclasses.
 */
package com.transsion.widgetPerGuide.perguide

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.transsion.widgetPerGuide.R
import com.transsion.widgetslib.util.Utils

/**
 * mContext must be an Activity on API 24 and up, because isNotInMultiWindowMode casts it.
 */
abstract class PerGuideBaseDialog(private val mContext: Context) : View.OnClickListener,
    PerDialogBaseFunc {
    /**
     * Made non-cancelable in init; setCancelable can change that before show().
     */
    private var mBuilder: AlertDialog.Builder = AlertDialog.Builder(mContext, R.style.perGuideDialogStyle)
    lateinit var mMainView: View

    private lateinit var mTvTitle: TextView
    private lateinit var mTvMessage: TextView
    private lateinit var mBtnNegative: Button
    private lateinit var mLlBtnContainer: LinearLayout

    private var mNegativeBtnListener: DialogInterface.OnClickListener? = null

    lateinit var mBtnPositive: Button
    private var mPositiveBtnListener: DialogInterface.OnClickListener? = null

    lateinit var mDialog: Dialog

    /**
     * getLayout() runs here, during superclass construction, before any subclass property is
     * initialized. The layout must contain tv_message, tv_title, btn_negative, btn_positive and
     * ll_btn_container.
     */
    init {
        mBuilder.setCancelable(false)
        mMainView = LayoutInflater.from(mContext).inflate(getLayout(), null)

        mTvMessage = mMainView.findViewById(R.id.tv_message)
        mTvTitle = mMainView.findViewById(R.id.tv_title)
        mBtnNegative = mMainView.findViewById(R.id.btn_negative)
        mBtnPositive = mMainView.findViewById(R.id.btn_positive)
        mLlBtnContainer = mMainView.findViewById(R.id.ll_btn_container)

        mBuilder.setView(mMainView)
        mBtnNegative.setOnClickListener(this)
        mBtnPositive.setOnClickListener(this)
    }

    override fun setTitle(title: CharSequence): PerDialogBaseFunc {
        mTvTitle.text = title
        return this
    }

    override fun setTitle(titleId: Int): PerDialogBaseFunc {
        mTvTitle.setText(titleId)
        return this
    }

    /**
     * Sets the message view to VISIBLE on every call, whatever visibility the layout gives it.
     */
    override fun setMessage(message: CharSequence): PerDialogBaseFunc {
        mTvMessage.visibility = View.VISIBLE
        mTvMessage.text = message
        return this
    }

    override fun setMessage(messageResId: Int): PerDialogBaseFunc {
        mTvMessage.visibility = View.VISIBLE
        mTvMessage.setText(messageResId)
        return this
    }

    override fun setAnnouncement(
        announcement: String,
        userAgreement: String,
        privacy: String,
        callback: PerProCallback
    ): PerDialogBaseFunc {
        return this
    }

    /**
     * Changes only the builder, so it affects dialogs built by later show() calls.
     */
    override fun setCancelable(cancelAble: Boolean): PerDialogBaseFunc {
        mBuilder.setCancelable(cancelAble)
        return this
    }

    /**
     * The listener is only stored here; onClick invokes it.
     */
    override fun setNegativeButton(
        text: CharSequence,
        listener: DialogInterface.OnClickListener
    ): PerDialogBaseFunc {
        mBtnNegative.text = text
        mNegativeBtnListener = listener
        return this
    }

    override fun setNegativeButton(
        textID: Int,
        listener: DialogInterface.OnClickListener
    ): PerDialogBaseFunc {
        mBtnNegative.setText(textID)
        mNegativeBtnListener = listener
        return this
    }

    override fun setPositiveButton(
        text: CharSequence,
        listener: DialogInterface.OnClickListener
    ): PerDialogBaseFunc {
        mBtnPositive.text = text
        mPositiveBtnListener = listener
        return this
    }

    override fun setPositiveButton(
        textID: Int,
        listener: DialogInterface.OnClickListener
    ): PerDialogBaseFunc {
        mBtnPositive.setText(textID)
        mPositiveBtnListener = listener
        return this
    }

    /**
     * Builds a new Dialog on every call and replaces mDialog. Portrait outside multi-window uses
     * os_dialog_per_guide_background. Portrait in multi-window, and any landscape case, use the
     * horizontal variant.
     */
    private fun create(): Dialog {
        // A dialog shown before still holds mMainView; free it for the new one.
        (mMainView.parent as? ViewGroup)?.removeView(mMainView)
        mDialog = mBuilder.create()
        val window = mDialog.window!!
        val params = window.attributes
        if (mContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isNotInMultiWindowMode()) {
                window.setBackgroundDrawableResource(R.drawable.os_dialog_per_guide_background)
            } else {
                window.setBackgroundDrawableResource(R.drawable.os_dialog_per_guide_background_horizontal)
            }
        } else {
            window.setBackgroundDrawableResource(R.drawable.os_dialog_per_guide_background_horizontal)
        }
        // Anchors the dialog window to the bottom of the screen.
        params.gravity = Gravity.BOTTOM
        window.attributes = params
        return mDialog
    }

    /**
     * Below API 24 there is no multi-window check, so the result is true without touching the
     * context.
     */
    private fun isNotInMultiWindowMode() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !(mContext as Activity).isInMultiWindowMode

    /**
     * Negative runs its listener, if set, and then always dismisses. Positive only runs its
     * listener, so the dialog stays open unless that listener closes it.
     */
    override fun onClick(v: View) {
        when (v.id) {
            mBtnNegative.id -> {
                mNegativeBtnListener?.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE)
                mDialog.dismiss()
            }
            mBtnPositive.id -> mPositiveBtnListener?.onClick(mDialog, DialogInterface.BUTTON_POSITIVE)
        }
    }

    /**
     * 返回对话框的布局资源
     */
    abstract fun getLayout(): Int

    override fun show(): Dialog {
        // Uses the gesture-navigation bottom margin when gesture navigation is on. The margin is
        // set before create() so the new dialog lays out with it.
        if (Utils.isGestureNavigationBarOn(mContext)) {
            (mLlBtnContainer.layoutParams as LinearLayout.LayoutParams).bottomMargin =
                mContext.resources.getDimensionPixelOffset(R.dimen.os_per_dialog_button_margin_gesture)
        } else {
            (mLlBtnContainer.layoutParams as LinearLayout.LayoutParams).bottomMargin =
                mContext.resources.getDimensionPixelOffset(R.dimen.os_per_dialog_button_margin)
        }

        create().show()
        // The dialog gets the full screen width by default. In landscape outside multi-window it
        // gets 70 percent instead: a 2400 px width becomes 1680.
        var width = mContext.resources.displayMetrics.widthPixels
        if (mContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && isNotInMultiWindowMode()) {
            width = (width * 0.7f).toInt()
        }
        // The width is applied to the window once the dialog is shown.
        val window = mDialog.window!!
        val attributes = window.attributes
        attributes.width = width
        window.attributes = attributes
        return mDialog
    }
}
