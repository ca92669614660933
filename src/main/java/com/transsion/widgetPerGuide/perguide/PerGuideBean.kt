package com.transsion.widgetPerGuide.perguide

/**
 * 每个权限对应的bean
 */
data class PerGuideBean(
    var perId: String = "",
    var perName: String = "",
    var perIntro: String = "",
    var iconResID: Int = 0,
    /**
     * 是否需要 展示的时候 豁免
     */
    var isExempt: Boolean = false
)
