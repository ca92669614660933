/*
 * Tests the PerUtils helpers that the dialogs rely on. getClickableHtml is tested for its
 * empty-input result and for where it puts link spans, and PhoneClickSpan for how it styles a
 * link. getGroupInfo is tested for its lookup order, and applyTint for the colour it draws from a
 * theme attribute. The callback does nothing, since only spans and drawables are checked here.
 */
package com.transsion.widgetPerGuide.perguide

import android.app.Activity
import android.content.pm.PermissionGroupInfo
import android.content.pm.PermissionInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spanned
import android.text.TextPaint
import android.view.ContextThemeWrapper
import android.view.View
import com.transsion.widgetPerGuide.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class PerUtilsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private val callback = object : PerProCallback {
        override fun onUserAgreementCallback(view: View?) {}
        override fun onPrivacyAgreementCallback(view: View?) {}
    }

    @Test
    fun clickableHtmlIsNullWhenEmptyAndSpansOnlyFirstOccurrenceOfPresentWords() {
        // An empty announcement gives null rather than empty text.
        assertNull(PerUtils.getClickableHtml(activity, "", "Terms", "Privacy", callback))
        // "Terms" appears twice but only the first occurrence, characters 0 to 5, is linked;
        // "Privacy" is absent, so it gets no span.
        val text = PerUtils.getClickableHtml(activity, "Terms, Terms", "Terms", "Privacy", callback) as Spanned
        val spans = text.getSpans(0, text.length, PhoneClickSpan::class.java)
        assertEquals(listOf(0 to 5), spans.map { text.getSpanStart(it) to text.getSpanEnd(it) })
    }

    @Test
    fun linkIsDrawnInStyleColourWithoutUnderline() {
        // Underline starts on, so the test can see updateDrawState turn it off.
        val paint = TextPaint().apply { isUnderlineText = true }
        PhoneClickSpan(activity, PerUtils.USER_AGREEMENT_INDEX, callback).updateDrawState(paint)
        assertEquals(activity.getColor(R.color.os_platform_basic_color_hios), paint.color)
        assertFalse(paint.isUnderlineText)
    }

    @Test
    fun groupInfoTriesGroupThenPermissionElseNull() {
        // Registers one permission group and one plain permission with the shadow package manager.
        val packageManager = shadowOf(activity.packageManager)
        packageManager.addPermissionGroupInfo(PermissionGroupInfo().apply { name = "test.group" })
        packageManager.addPermissionInfo(PermissionInfo().apply { name = "test.permission" })
        // A group name resolves to a PermissionGroupInfo, a permission name falls back to a
        // PermissionInfo, and a name matching neither gives null.
        assertEquals("test.group", (PerUtils.getGroupInfo("test.group", activity) as PermissionGroupInfo).name)
        assertEquals("test.permission", (PerUtils.getGroupInfo("test.permission", activity) as PermissionInfo).name)
        assertNull(PerUtils.getGroupInfo("test.unknown", activity))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun applyTintUsesTheColourTheThemeAttributeNames() {
        // The wrapper applies perGuideDialogStyle, so contentLinkTextColor resolves to a colour.
        val themed = ContextThemeWrapper(activity, R.style.perGuideDialogStyle)
        val icon = PerUtils.applyTint(themed, R.drawable.os_dialog_per_guide_background, R.attr.contentLinkTextColor)!!
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        icon.setBounds(0, 0, 4, 4)
        icon.draw(Canvas(bitmap))
        // The centre pixel (2, 2) of the 4 by 4 bitmap must be the link colour.
        assertEquals(activity.getColor(R.color.os_platform_basic_color_hios), bitmap.getPixel(2, 2))
    }
}
