/*
 * Builds the special-permission variant of the guide dialog, which uses its own layout from
 * getLayout() and shows a large icon plus a text button. The permission-list and announcement
 * setters accept their input but do nothing, and each returns this so chained calls still work.
 * Right before showing, the icon is kept only in portrait orientation.
 */
package com.transsion.widgetPerGuide.perguide

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.transsion.widgetPerGuide.R

/**
 * 权限引导dialog-特殊权限
 */

class PerGuideSpecialDialog(private val mContext: Context) : PerGuideBaseDialog(mContext),
    View.OnClickListener {
    private var mImgSpecialIcon: ImageView
    private var mLlTextButton: LinearLayout
    private var mTvTextButton: TextView
    private var mImgTextButtonDrawable: ImageView

    /**
     * All four view ids must exist in the layout returned by getLayout(), because they are looked
     * up from mMainView.
     */
    init {
        mImgSpecialIcon = mMainView.findViewById(R.id.img_special_icon)
        mLlTextButton = mMainView.findViewById(R.id.ll_text_button)
        mTvTextButton = mMainView.findViewById(R.id.tv_text_button)
        mImgTextButtonDrawable = mMainView.findViewById(R.id.img_text_button_drawable)

        mImgSpecialIcon.visibility = View.VISIBLE //这里默认显示
    }

    override fun setSpecialPerDrawable(specialPerDrawableResId: Int): PerDialogBaseFunc {
        mImgSpecialIcon.setImageResource(specialPerDrawableResId)
        return this
    }

    override fun setPerDats(perDats: ArrayList<PerGuideBean>): PerDialogBaseFunc {
        //这里不处理
        return this
    }

    /**
     * Calling this is what makes the text button appear. Without a call, the button keeps the
     * visibility its layout gives it.
     */
    override fun setTipsContent(tipsContent: String): PerDialogBaseFunc {
        //显示文字按钮并设置提示内容
        mLlTextButton.visibility = View.VISIBLE
        mTvTextButton.text = tipsContent
        return this
    }

    /**
     * Resolves the string resource and delegates, so both overloads show the button the same way.
     */
    override fun setTipsContent(tipsContentResId: Int): PerDialogBaseFunc {
        setTipsContent(mContext.getString(tipsContentResId))
        return this
    }

    override fun setAnnouncement(
        announcement: String,
        userAgreement: String,
        privacy: String,
        callback: PerProCallback
    ): PerDialogBaseFunc {
        //这里不处理
        return this
    }

    override fun setAnnouncement(
        announcementResId: Int, userAgreementResId: Int, privacyResId: Int, callback: PerProCallback
    ): PerDialogBaseFunc {
        //这里不处理
        return this
    }

    /**
     * Orientation is read at every show, so it overrides the visible state set in init. Portrait
     * shows the icon, and any other orientation hides it with GONE so it takes no space.
     */
    override fun show(): Dialog {
        //处理显示横竖屏巨图
        if (mContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mImgSpecialIcon.visibility = View.VISIBLE
        } else {
            mImgSpecialIcon.visibility = View.GONE
        }
        return super.show()
    }

    override fun getLayout(): Int {
        return R.layout.os_dialog_perguide_special_layout
    }
}
