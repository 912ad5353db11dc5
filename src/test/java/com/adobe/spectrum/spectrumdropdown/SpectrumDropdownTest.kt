/*
 * Builds dropdowns in a themed context and checks them through their adapter. The second test runs
 * once for each value of the quiet attribute and passes that value as every assertion's message,
 * so a failure names the variant.
 */
package com.adobe.spectrum.spectrumdropdown

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.CheckedTextView
import android.widget.FrameLayout
import com.adobe.spectrum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The dropdown's list: the caller's list is copied, not grown, and getList gives back what setList
 * took; and a row recycled from the selected one shows the unselected look again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpectrumDropdownTest {

    /**
     * The app theme supplies the attributes that the dropdown's styles resolve against.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun setListTakesAFixedListAndGetListGivesItBack() {
        val dropdown = SpectrumDropdown(context)
        val languages = listOf<CharSequence>("English", "French")
        dropdown.setList(languages)
        // Feeding back its own list, then setting the error state, must leave the content equal to
        // the original two items.
        dropdown.setList(dropdown.list)
        dropdown.setError(true)
        assertEquals(languages, dropdown.list)
        assertEquals(2, dropdown.adapter.count)
    }

    @Test
    fun aRowRecycledFromTheSelectedOneLooksUnselected() {
        for (quiet in listOf("true", "false")) {
            val dropdown = SpectrumDropdown(context,
                    Robolectric.buildAttributeSet().addAttribute(R.attr.spectrum_dropdown_quiet, quiet).build())
            dropdown.setList(arrayListOf<CharSequence>("English", "French"))
            dropdown.setSelection(0)
            val parent = FrameLayout(context)
            // A fresh row for position 1 is the reference for the unselected look.
            val unselected = dropdown.adapter.getDropDownView(1, null, parent) as CheckedTextView
            val recycled = dropdown.adapter.getDropDownView(0, null, parent) as CheckedTextView
            // Rebinding the selected row's view to position 1 must reset the check mark, padding,
            // colour, size and typeface.
            dropdown.adapter.getDropDownView(1, recycled, parent)
            assertNull(quiet, recycled.checkMarkDrawable)
            assertEquals(quiet, unselected.compoundDrawablePadding, recycled.compoundDrawablePadding)
            assertEquals(quiet, unselected.currentTextColor, recycled.currentTextColor)
            assertEquals(quiet, unselected.textSize, recycled.textSize, 0f)
            assertEquals(quiet, unselected.typeface, recycled.typeface)
        }
    }
}
