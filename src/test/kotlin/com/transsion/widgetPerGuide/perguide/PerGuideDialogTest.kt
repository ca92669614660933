/*
 * Checks, under Robolectric, that the factory picks the dialog class by type and that the
 * exempt-danger dialog renders rows and working announcement links. It also covers the special
 * dialog's tips and icon, how the two buttons dismiss and report clicks, and cancelability. On
 * show it checks window gravity, width, background and bottom margin, which depend on orientation
 * and the system navigation mode. Every check idles the main looper after show, so the assertions
 * see the settled views.
 */
package com.transsion.widgetPerGuide.perguide

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.transsion.widgetPerGuide.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PerGuideDialogTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own resumed activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun create(type: Int) = PerGuideDialogFactory.createPerGuideDialog(type, activity)

    /**
     * Idling after show lets posted window and layout work finish before any view is read.
     */
    private fun show(dialog: PerDialogBaseFunc): Dialog =
        dialog.show().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * The drawable resource id the window background was created from, compared against the
     * expected background ids.
     */
    private fun background(dialog: Dialog) =
        shadowOf(shadowOf(dialog.window).backgroundDrawable).createdFromResId

    /**
     * The button row's bottom margin in pixels, which changes with the navigation mode.
     */
    private fun bottomMargin(dialog: Dialog) =
        (dialog.findViewById<View>(R.id.ll_btn_container).layoutParams as LinearLayout.LayoutParams).bottomMargin

    @Test
    fun factoryPicksDialogByType() {
        assertTrue(create(PerGuideDialogFactory.PER_GUIDE_DIALOG_TYPE_EXEMPT_DANGER) is PerGuideDialog)
        assertTrue(create(PerGuideDialogFactory.PER_GUIDE_DIALOG_TYPE_SPECIAL) is PerGuideSpecialDialog)
        // An unknown type such as 7 still yields the exempt-danger dialog.
        assertTrue(create(7) is PerGuideDialog)
    }

    @Test
    fun exemptDangerDialogShowsRowsAndAnnouncementLinks() {
        val calls = mutableListOf<String>()
        val callback = object : PerProCallback {
            override fun onUserAgreementCallback(view: View?) { calls += "user" }
            override fun onPrivacyAgreementCallback(view: View?) { calls += "privacy" }
        }
        // Type 0 is the dialog that holds ll_per_container, so its rows can be read below.
        val dialog = create(0).setTitle("Title").setMessage("Message")
            .setPerDats(arrayListOf(PerGuideBean(perName = "Camera", perIntro = "photos"),
                PerGuideBean(perName = "Location", perIntro = "maps")))
            .setAnnouncement("See Terms and Privacy", "Terms", "Privacy", callback)
        val shown = show(dialog)
        val rows = shown.findViewById<LinearLayout>(R.id.ll_per_container)
        // The container is read again on each call, so this sees the rows even after setPerDats
        // runs on the already-shown dialog.
        fun rowTexts() = (0 until rows.childCount).map {
            text(rows.getChildAt(it), R.id.tv_per_name) + ": " + text(rows.getChildAt(it), R.id.tv_per_intro)
        }
        assertEquals("Title", text(shown.window!!.decorView, R.id.tv_title))
        assertEquals("Message", text(shown.window!!.decorView, R.id.tv_message))
        assertEquals(listOf("Camera: photos", "Location: maps"), rowTexts())
        // Replacing the data after show updates the visible rows, from two rows to one.
        dialog.setPerDats(arrayListOf(PerGuideBean(perName = "Contacts", perIntro = "friends")))
        assertEquals(listOf("Contacts: friends"), rowTexts())

        val announcement = shown.findViewById<TextView>(R.id.tv_announcement)
        assertEquals(View.VISIBLE, announcement.visibility)
        val spanned = announcement.text as Spanned
        val spans = spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
            .sortedBy { spanned.getSpanStart(it) }
        assertEquals(listOf("Terms", "Privacy"),
            spans.map { spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)) })
        // Clicking in text order must call the user-agreement callback and then the privacy
        // callback.
        spans.forEach { it.onClick(announcement) }
        assertEquals(listOf("user", "privacy"), calls)
    }

    @Test
    fun specialDialogShowsTipsAndIconInPortrait() {
        // Type 1 is the special dialog, which renders the tips row and the icon.
        val shown = show(create(1).setTipsContent("Open settings"))
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.ll_text_button).visibility)
        assertEquals("Open settings", text(shown.window!!.decorView, R.id.tv_text_button))
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.img_special_icon).visibility)
    }

    @Test
    fun negativeButtonDismissesPositiveStaysAndCancelableOnlyWhenSet() {
        val clicks = mutableListOf<Int>()
        val listener = DialogInterface.OnClickListener { _, which -> clicks += which }
        val shown = show(create(0).setNegativeButton("No", listener).setPositiveButton("Yes", listener))
        // The dialog can't be cancelled until setCancelable(true) is called, as checked at the
        // end.
        assertFalse(shadowOf(shown).isCancelable)
        // The positive button reports its click but leaves the dialog showing.
        shown.findViewById<View>(R.id.btn_positive).performClick()
        assertTrue(shown.isShowing)
        // The negative button reports its click and dismisses.
        shown.findViewById<View>(R.id.btn_negative).performClick()
        assertFalse(shown.isShowing)
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks)
        assertTrue(shadowOf(show(create(0).setCancelable(true))).isCancelable)
    }

    @Test
    fun showInPortraitSitsAtBottomFullWidthWithMarginByNavigationModeAndShowsAgain() {
        val dialog = create(0)
        val shown = show(dialog)
        // In portrait the window sits at the bottom and is as wide as the display.
        val attributes = shown.window!!.attributes
        assertEquals(Gravity.BOTTOM, attributes.gravity)
        assertEquals(activity.resources.displayMetrics.widthPixels, attributes.width)
        assertEquals(R.drawable.os_dialog_per_guide_background, background(shown))
        assertEquals(activity.resources.getDimensionPixelOffset(R.dimen.os_per_dialog_button_margin),
            bottomMargin(shown))
        shown.dismiss()
        // The navigation mode value 2 is the one Utils.isGestureNavigationBarOn treats as gesture
        // navigation.
        Settings.Secure.putInt(activity.contentResolver, "navigation_mode", 2)
        // Showing the same dialog object again must work, and it picks up the gesture margin, so
        // the margin is chosen at show time rather than at creation.
        val again = show(dialog)
        assertTrue(again.isShowing)
        assertEquals(activity.resources.getDimensionPixelOffset(R.dimen.os_per_dialog_button_margin_gesture),
            bottomMargin(again))
    }

    @Test
    @Config(qualifiers = "land")
    fun showInLandscapeHidesSpecialIconAndTakesSeventyPercentWidth() {
        val shown = show(create(1))
        // In landscape the special icon is hidden.
        assertEquals(View.GONE, shown.findViewById<View>(R.id.img_special_icon).visibility)
        // The width is 70 percent of the display, truncated; a 1280-pixel-wide display gives 896.
        assertEquals((activity.resources.displayMetrics.widthPixels * 0.7f).toInt(), shown.window!!.attributes.width)
        assertEquals(R.drawable.os_dialog_per_guide_background_horizontal, background(shown))
    }
}
