/*
 * Helpers for the guide dialogs that look up a permission group or single permission by name and
 * tint drawables with a theme color. They also turn announcement text into a spannable whose
 * agreement phrases send taps to a PerProCallback. The index constants tell the click span which
 * of the two links was hit.
 */
package com.transsion.widgetPerGuide.perguide

import android.content.Context
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager.NameNotFoundException
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue

object PerUtils {
    const val USER_AGREEMENT_INDEX = 0

    const val PRIVACY_AGREEMENT_INDEX = 1

    /**
     * Tries the name as a permission group first, then as a single permission, and returns null
     * only when neither lookup finds it.
     */
    fun getGroupInfo(groupName: String, context: Context): PackageItemInfo? {
        val pm = context.packageManager
        var pinfo: PackageItemInfo? = null
        try {
            pinfo = pm.getPermissionGroupInfo(groupName, 0)
        } catch (e: NameNotFoundException) {
            try {
                pinfo = pm.getPermissionInfo(groupName, 0)
            } catch (e1: NameNotFoundException) {
                return null
            }
        }
        return pinfo
    }

    fun applyTint(context: Context, icon: Drawable?, attr: Int): Drawable? {
        val theme = context.theme
        val tv = TypedValue()
        // With resolveRefs set to true, the color resource id ends up in tv.resourceId, which
        // getColor then reads. Mutating first keeps the tint off other drawables that share the
        // same state.
        theme.resolveAttribute(attr, tv, true)
        val mutated = icon!!.mutate()
        mutated.setTint(context.getColor(tv.resourceId))
        return mutated
    }

    fun applyTint(context: Context, iconResId: Int, attr: Int): Drawable? {
        return applyTint(context, context.getDrawable(iconResId), attr)
    }

    fun getClickableHtml(
        context: Context,
        content: String,
        userAgreement: String,
        privacy: String,
        perProCallback: PerProCallback
    ): CharSequence? {
        // Empty content returns null. Each link phrase gets a span only if it is non-empty and
        // appears in content, so a missing phrase leaves the text plain.
        if (TextUtils.isEmpty(content)) {
            return null
        }
        val spanStr: Spannable = SpannableString(content)

        // 处理 User Agreement
        if (!TextUtils.isEmpty(userAgreement) && content.contains(userAgreement)) {
            setLinkClickable(
                context, spanStr, content, userAgreement, USER_AGREEMENT_INDEX, perProCallback
            )
        }

        // 处理 Privacy Agreement
        if (!TextUtils.isEmpty(privacy) && content.contains(privacy)) {
            setLinkClickable(
                context,
                spanStr,
                content,
                privacy,
                PRIVACY_AGREEMENT_INDEX,
                perProCallback
            )
        }

        return spanStr
    }


    /**
     * 点击事件设置
     *
     * @param spanableInfo 要操作SpannableString对象
     * @param originStr    原始文本
     * @param handleString 需要设置点击的文本
     * @param index        0-文本为用户协议 1-文本为隐私政策
     */
    private fun setLinkClickable(
        context: Context, spanableInfo: Spannable, originStr: String, handleString: String,
        index: Int,
        perProCallback: PerProCallback
    ) {
        // Only the first occurrence gets a span. For example, with content "Read Terms and Terms"
        // and handleString "Terms", the span covers 5 to 10.
        val start = originStr.indexOf(handleString)
        val end = start + handleString.length
        spanableInfo.setSpan(
            PhoneClickSpan(context, index, perProCallback),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }


}
