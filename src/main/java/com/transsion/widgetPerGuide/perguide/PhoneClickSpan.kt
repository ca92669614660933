/*
 * Makes a span of text tappable, sending each tap to one of two PerProCallback methods chosen by
 * mTag, and draws the span in a color read from perGuideDialogStyle with no underline.
 */
package com.transsion.widgetPerGuide.perguide

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.transsion.widgetPerGuide.R
import java.lang.ref.WeakReference

class PhoneClickSpan(
    context: Context,
    private val mTag: Int,
    private val mPerProCallback: PerProCallback
) : ClickableSpan() {

    private var mContextWeakR: WeakReference<Context> = WeakReference(context)


    override fun onClick(widget: View) {
        // Clears any selection so the tapped link does not stay highlighted; assumes the widget is
        // a TextView holding Spannable text.
        Selection.removeSelection((widget as TextView).text as Spannable)
        // Any other tag makes the tap a no-op.
        when (mTag) {
            PerUtils.USER_AGREEMENT_INDEX -> mPerProCallback.onUserAgreementCallback(widget)
            PerUtils.PRIVACY_AGREEMENT_INDEX -> mPerProCallback.onPrivacyAgreementCallback(widget)
            else -> {}
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)

        val attrs = intArrayOf(R.attr.contentLinkTextColor)
        val context = mContextWeakR.get()
        // Once the context has been collected, only the default link styling from super remains.
        if (null != context) {
            //获取样式中的颜色：
            val typedArray =
                context.obtainStyledAttributes(R.style.perGuideDialogStyle, attrs)
            // Uses the platform basic color when the style lacks the attribute.
            val contentLinkTextColor: Int =
                typedArray.getColor(
                    0,
                    context.resources.getColor(R.color.os_platform_basic_color_hios)
                )
            typedArray.recycle()
            //设置属性
            ds.color = contentLinkTextColor
            ds.isUnderlineText = false
        }
    }
}
