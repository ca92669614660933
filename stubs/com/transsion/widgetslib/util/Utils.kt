/*
 * Stand-in for the maker's widgetslib Utils, which no registry serves: only the member this
 * library calls, answered from the system's navigation-mode setting.
 */
package com.transsion.widgetslib.util

import android.content.Context
import android.provider.Settings

object Utils {
    /** Settings.Secure "navigation_mode": 0 three buttons, 1 two buttons, 2 gestures. */
    fun isGestureNavigationBarOn(context: Context): Boolean =
        Settings.Secure.getInt(context.contentResolver, "navigation_mode", 0) == 2
}
