/*
 * Builds the exempt-danger permission guide: a list of permission rows plus an optional
 * announcement whose agreement words can be tapped. It works inside mMainView, which comes from
 * PerGuideBaseDialog; the row container and announcement view are looked up once in init. Every
 * setter returns the dialog itself so calls can be chained. The special-permission setters are
 * accepted but change nothing here.
 */
package com.transsion.widgetPerGuide.perguide

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.transsion.widgetPerGuide.R

/**
 * 权限引导dialog-豁免(危险权限)
 */
class PerGuideDialog(private val mContext: Context) : PerGuideBaseDialog(mContext) {
    /**
     * Both views are looked up once and reused by every later setter call, so both ids must
     * already be in mMainView when the dialog is constructed.
     */
    private var mLlPerContainer: LinearLayout
    private var mTvAnnouncement: TextView

    init {
        mLlPerContainer = mMainView.findViewById(R.id.ll_per_container)
        mTvAnnouncement = mMainView.findViewById(R.id.tv_announcement)
    }

    /**
     * One row per bean, in the list's order; a later call replaces the rows.
     */
    override fun setPerDats(perDats: ArrayList<PerGuideBean>): PerDialogBaseFunc {
        // Clearing first is what stops rows from piling up across calls; an empty list leaves the
        // container empty.
        mLlPerContainer.removeAllViews()
        for (perDat in perDats) {
            // Passing the container with attachToRoot false gives the row the container's layout
            // params without adding it, so addView below adds each row exactly once.
            val item = LayoutInflater.from(mContext)
                .inflate(R.layout.os_dialog_perguide_item, mLlPerContainer, false)
            val imgPerIcon: ImageView = item.findViewById(R.id.img_per_icon)
            val tvPerName: TextView = item.findViewById(R.id.tv_per_name)
            val tvPerIntro: TextView = item.findViewById(R.id.tv_per_intro)
            imgPerIcon.setImageResource(perDat.iconResID)
            tvPerName.text = perDat.perName
            tvPerIntro.text = perDat.perIntro
            mLlPerContainer.addView(item)
        }
        return this
    }

    /**
     * Shows the announcement; its user-agreement and privacy words are links to the callback.
     */
    override fun setAnnouncement(
        announcement: String,
        userAgreement: String,
        privacy: String,
        callback: PerProCallback
    ): PerDialogBaseFunc {
        // Visibility is set on every call, so the announcement appears once this setter has run.
        mTvAnnouncement.visibility = View.VISIBLE
        mTvAnnouncement.text =
            PerUtils.getClickableHtml(mContext, announcement, userAgreement, privacy, callback)
        // Without LinkMovementMethod the clickable spans are still drawn but taps never reach the
        // callback.
        mTvAnnouncement.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    /**
     * Resolves the three ids to strings and delegates, so both overloads give the same result; an
     * unknown id makes getString throw before anything is shown.
     */
    override fun setAnnouncement(
        announcementResId: Int, userAgreementResId: Int, privacyResId: Int, callback: PerProCallback
    ): PerDialogBaseFunc {
        setAnnouncement(
            mContext.getString(announcementResId),
            mContext.getString(userAgreementResId),
            mContext.getString(privacyResId),
            callback
        )
        return this
    }

    /**
     * This dialog type has no special-permission icon or tips row. The calls only keep the
     * builder chain going.
     */
    override fun setSpecialPerDrawable(specialPerDrawableResId: Int): PerDialogBaseFunc {
        //这里不处理
        return this
    }

    override fun setTipsContent(tipsContent: String): PerDialogBaseFunc {
        //这里不处理
        return this
    }

    override fun setTipsContent(tipsContentResId: Int): PerDialogBaseFunc {
        //这里不处理
        return this
    }

    /**
     * This layout must hold ll_per_container and tv_announcement, because init looks them up.
     */
    override fun getLayout(): Int {
        return R.layout.os_dialog_perguide_layout
    }
}
