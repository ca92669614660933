/*
 * Maps a dialog type code to a permission-guide dialog built on the given context. The
 * exempt-danger type and any unknown code both give PerGuideDialog, and the special type gives
 * PerGuideSpecialDialog.
 */
package com.transsion.widgetPerGuide.perguide

import android.content.Context

/**
 * 集中创建dialog方式
 */
object PerGuideDialogFactory {
    // 创建类型-豁免(危险权限)
    const val PER_GUIDE_DIALOG_TYPE_EXEMPT_DANGER = 0

    // 创建类型-特殊
    const val PER_GUIDE_DIALOG_TYPE_SPECIAL = 1
    fun createPerGuideDialog(type: Int, context: Context): PerDialogBaseFunc {
        return when (type) {
            PER_GUIDE_DIALOG_TYPE_EXEMPT_DANGER -> {
                PerGuideDialog(context)
            }

            PER_GUIDE_DIALOG_TYPE_SPECIAL -> {
                PerGuideSpecialDialog(context)
            }

            else -> {
                //默认兜底
                PerGuideDialog(context)
            }
        }
    }
}
