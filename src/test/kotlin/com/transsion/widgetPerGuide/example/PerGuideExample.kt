/*
 * Hosts the dialogs in a Robolectric activity and builds one exempt-danger dialog and one special
 * dialog through PerGuideDialogFactory's chained setters. It shows each one and prints every
 * visible TextView that has an id, with any link ranges inside it. Button taps and link taps only
 * print a line, so the output shows what a real app would wire up.
 */
package com.transsion.widgetPerGuide.example

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.transsion.widgetPerGuide.perguide.PerGuideBean
import com.transsion.widgetPerGuide.perguide.PerGuideDialogFactory
import com.transsion.widgetPerGuide.perguide.PerProCallback
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Example, not a test: does an app's part (Robolectric is the host), shows one dialog of each
 * type and prints what their views hold. Run: mvn -B test -Dtest=PerGuideExample
 */
@RunWith(RobolectricTestRunner::class)
class PerGuideExample {
    @Test
    fun showBothDialogs() {
        // setup() takes the activity through create, start and resume, so it can host dialogs that
        // are shown.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // which is DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2), so tapping Allow
        // would print "button -1".
        val onButton = DialogInterface.OnClickListener { _, which -> println("button $which") }
        val callback = object : PerProCallback {
            override fun onUserAgreementCallback(view: View?) = println("open the user agreement")
            override fun onPrivacyAgreementCallback(view: View?) = println("open the privacy policy")
        }
        // Rows and the announcement are the parts this type renders; its icon and tips setters are
        // no-ops.
        val exemptDanger = PerGuideDialogFactory
            .createPerGuideDialog(PerGuideDialogFactory.PER_GUIDE_DIALOG_TYPE_EXEMPT_DANGER, activity)
            .setTitle("Permissions for this app")
            .setMessage("To work well, the app asks for:")
            .setPerDats(arrayListOf(
                PerGuideBean("android.permission-group.CAMERA", "Camera", "Scan codes and take photos",
                    android.R.drawable.ic_menu_camera),
                PerGuideBean("android.permission-group.LOCATION", "Location", "Find places near you",
                    android.R.drawable.ic_menu_mylocation)))
            .setAnnouncement("Going on means you accept the User Agreement and the Privacy Policy.",
                "User Agreement", "Privacy Policy", callback)
            .setNegativeButton("Not now", onButton)
            .setPositiveButton("Allow", onButton)
            .show()
        printViews("exempt-danger dialog", exemptDanger)

        // This dialog gets the icon and tips, and no rows or announcement.
        val special = PerGuideDialogFactory
            .createPerGuideDialog(PerGuideDialogFactory.PER_GUIDE_DIALOG_TYPE_SPECIAL, activity)
            .setTitle("Allow display over other apps")
            .setMessage("The floating window needs this special permission.")
            .setSpecialPerDrawable(android.R.drawable.ic_dialog_info)
            .setTipsContent("How to turn it on")
            .setNegativeButton("Cancel", onButton)
            .setPositiveButton("Go to settings", onButton)
            .show()
        printViews("special dialog", special)
    }

    private fun printViews(name: String, dialog: Dialog) {
        // Runs queued main-thread work first, so the views hold their final text and visibility
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        println("== $name, showing: ${dialog.isShowing}")
        fun walk(view: View) {
            // Returning here prunes the whole subtree, so children of a hidden container are never
            // printed.
            if (view.visibility != View.VISIBLE) return
            // getResourceEntryName needs a real id, so views without one are skipped; buttons are
            // TextViews and print their labels too.
            if (view is TextView && view.id != View.NO_ID) {
                println("${view.resources.getResourceEntryName(view.id)}: ${view.text}")
                val text = view.text
                // Each ClickableSpan is printed as the text it covers; for the announcement above
                // that is "User Agreement" and "Privacy Policy".
                if (text is Spanned) text.getSpans(0, text.length, ClickableSpan::class.java).forEach {
                    println("  link: ${text.subSequence(text.getSpanStart(it), text.getSpanEnd(it))}")
                }
            }
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        // Starting at the decor view reaches the title, message, rows and buttons in one pass.
        walk(dialog.window!!.decorView)
    }
}
